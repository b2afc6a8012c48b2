// Stand-in for the resource table of Pangle's ad SDK (adhost), which no registry here serves:
// the int fields that the component R classes read, nothing more. Values are not resource ids.
package com.bytedance.sdk.openadsdk.adhost;

public final class R {
    public static final class anim {
        public static int tt_dislike_animation_dismiss, tt_dislike_animation_show;
    }
    public static final class color {
        public static int tt_app_detail_bg, tt_app_detail_line_bg, tt_app_detail_privacy_text_bg, tt_app_detail_stroke_bg, tt_appdownloader_notification_material_background_color, tt_appdownloader_notification_title_color;
        public static int tt_appdownloader_s1, tt_appdownloader_s13, tt_appdownloader_s18, tt_appdownloader_s4, tt_appdownloader_s8, tt_cancle_bg;
        public static int tt_common_download_bg, tt_common_download_btn_bg, tt_dislike_dialog_background, tt_dislike_transparent, tt_divider, tt_download_app_name;
        public static int tt_download_bar_background, tt_download_bar_background_new, tt_download_text_background, tt_draw_btn_back, tt_full_screen_skip_bg, tt_header_font;
        public static int tt_heise3, tt_listview, tt_listview_press, tt_rating_comment, tt_rating_comment_vertical, tt_rating_star;
        public static int tt_skip_red, tt_ssxinbaise4, tt_ssxinbaise4_press, tt_ssxinheihui3, tt_ssxinhongse1, tt_ssxinmian1;
        public static int tt_ssxinmian11, tt_ssxinmian15, tt_ssxinmian6, tt_ssxinmian7, tt_ssxinmian8, tt_ssxinxian11;
        public static int tt_ssxinxian11_selected, tt_ssxinxian3, tt_ssxinxian3_press, tt_ssxinzi12, tt_ssxinzi15, tt_ssxinzi4;
        public static int tt_ssxinzi9, tt_text_font, tt_titlebar_background_dark, tt_titlebar_background_ffffff, tt_titlebar_background_light, tt_trans_black;
        public static int tt_trans_half_black, tt_transparent, tt_video_player_text, tt_video_player_text_withoutnight, tt_video_playerbg_color, tt_video_shadow_color;
        public static int tt_video_shaoow_color_fullscreen, tt_video_time_color, tt_video_traffic_tip_background_color, tt_video_transparent, tt_white, ttdownloader_transparent;
    }
    public static final class dimen {
        public static int tt_video_container_maxheight, tt_video_container_minheight, tt_video_cover_padding_horizon, tt_video_cover_padding_vertical;
    }
    public static final class drawable {
        public static int tt_ad_backup_bk, tt_ad_backup_bk2, tt_ad_cover_btn_begin_bg, tt_ad_cover_btn_draw_begin_bg, tt_ad_download_progress_bar_horizontal, tt_ad_logo;
        public static int tt_ad_logo_background, tt_ad_logo_reward_full, tt_ad_logo_small, tt_ad_logo_small_rectangle, tt_ad_skip_btn_bg, tt_app_detail_back_btn;
        public static int tt_app_detail_bg, tt_app_detail_black, tt_app_detail_info, tt_appdownloader_action_bg, tt_appdownloader_action_new_bg, tt_appdownloader_ad_detail_download_progress;
        public static int tt_appdownloader_detail_download_success_bg, tt_appdownloader_download_progress_bar_horizontal, tt_appdownloader_download_progress_bar_horizontal_new, tt_appdownloader_download_progress_bar_horizontal_night, tt_back_video, tt_backup_btn_1;
        public static int tt_backup_btn_2, tt_browser_download_selector, tt_browser_progress_style, tt_circle_solid_mian, tt_close_move_detail, tt_close_move_details_normal;
        public static int tt_close_move_details_pressed, tt_comment_tv, tt_common_download_bg, tt_common_download_btn_bg, tt_custom_dialog_bg, tt_detail_video_btn_bg;
        public static int tt_dislike_bottom_seletor, tt_dislike_cancle_bg_selector, tt_dislike_dialog_bg, tt_dislike_flowlayout_tv_bg, tt_dislike_icon, tt_dislike_icon2;
        public static int tt_dislike_middle_seletor, tt_dislike_son_tag, tt_dislike_top_bg, tt_dislike_top_seletor, tt_download_btn_bg, tt_download_corner_bg;
        public static int tt_download_dialog_btn_bg, tt_draw_back_bg, tt_enlarge_video, tt_forward_video, tt_install_bk, tt_install_btn_bk;
        public static int tt_leftbackbutton_titlebar_photo_preview, tt_leftbackicon_selector, tt_leftbackicon_selector_for_dark, tt_lefterbackicon_titlebar, tt_lefterbackicon_titlebar_for_dark, tt_lefterbackicon_titlebar_press;
        public static int tt_lefterbackicon_titlebar_press_for_dark, tt_mute, tt_mute_btn_bg, tt_new_pause_video, tt_new_pause_video_press, tt_new_play_video;
        public static int tt_normalscreen_loading, tt_open_app_detail_download_btn_bg, tt_open_app_detail_list_item, tt_play_movebar_textpage, tt_playable_btn_bk, tt_playable_l_logo;
        public static int tt_playable_progress_style, tt_refreshing_video_textpage, tt_refreshing_video_textpage_normal, tt_refreshing_video_textpage_pressed, tt_reward_countdown_bg, tt_reward_dislike_icon;
        public static int tt_reward_full_new_bar_bg, tt_reward_full_new_bar_btn_bg, tt_reward_full_video_backup_btn_bg, tt_reward_video_download_btn_bg, tt_right_arrow, tt_seek_progress;
        public static int tt_seek_thumb, tt_seek_thumb_fullscreen, tt_seek_thumb_fullscreen_press, tt_seek_thumb_fullscreen_selector, tt_seek_thumb_normal, tt_seek_thumb_press;
        public static int tt_shadow_btn_back, tt_shadow_btn_back_withoutnight, tt_shadow_fullscreen_top, tt_shadow_lefterback_titlebar, tt_shadow_lefterback_titlebar_press, tt_shadow_lefterback_titlebar_press_withoutnight;
        public static int tt_shadow_lefterback_titlebar_withoutnight, tt_shrink_fullscreen, tt_shrink_video, tt_skip_text_bg, tt_splash_ad_logo, tt_splash_click_bar_go;
        public static int tt_splash_click_bar_style, tt_splash_mute, tt_splash_unmute, tt_star_empty_bg, tt_star_full_bg, tt_stop_movebar_textpage;
        public static int tt_suggestion_logo, tt_titlebar_close_drawable, tt_titlebar_close_for_dark, tt_titlebar_close_press, tt_titlebar_close_press_for_dark, tt_titlebar_close_seletor;
        public static int tt_titlebar_close_seletor_for_dark, tt_unmute, tt_video_black_desc_gradient, tt_video_close_drawable, tt_video_loading_progress_bar, tt_video_progress_drawable;
        public static int tt_video_traffic_continue_play_bg, tt_white_lefterbackicon_titlebar, tt_white_lefterbackicon_titlebar_press, ttdownloader_bg_appinfo_btn, ttdownloader_bg_appinfo_dialog, ttdownloader_bg_button_blue_corner;
        public static int ttdownloader_bg_kllk_btn1, ttdownloader_bg_kllk_btn2, ttdownloader_bg_transparent, ttdownloader_bg_white_corner, ttdownloader_dash_line, ttdownloader_icon_back_arrow;
        public static int ttdownloader_icon_download, ttdownloader_icon_yes;
    }
    public static final class id {
        public static int cancel_tv, confirm_tv, dash_line, iv_app_icon, iv_detail_back, iv_privacy_back;
        public static int line, ll_download, message_tv, permission_list, privacy_webview, tag_ignore;
        public static int tag_view_name, title_bar, tt_ad_container, tt_ad_content_layout, tt_ad_logo, tt_app_detail_back_tv;
        public static int tt_app_developer_tv, tt_app_name_tv, tt_app_privacy_back_tv, tt_app_privacy_title, tt_app_privacy_tv, tt_app_privacy_url_tv;
        public static int tt_app_version_tv, tt_appdownloader_action, tt_appdownloader_desc, tt_appdownloader_download_progress, tt_appdownloader_download_progress_new, tt_appdownloader_download_size;
        public static int tt_appdownloader_download_status, tt_appdownloader_download_success, tt_appdownloader_download_success_size, tt_appdownloader_download_success_status, tt_appdownloader_download_text, tt_appdownloader_icon;
        public static int tt_appdownloader_root, tt_backup_draw_bg, tt_battery_time_layout, tt_browser_download_btn, tt_browser_download_btn_stub, tt_browser_progress;
        public static int tt_browser_titlebar_dark_view_stub, tt_browser_titlebar_view_stub, tt_browser_webview, tt_browser_webview_loading, tt_bu_close, tt_bu_desc;
        public static int tt_bu_dislike, tt_bu_download, tt_bu_icon, tt_bu_img, tt_bu_img_1, tt_bu_img_2;
        public static int tt_bu_img_3, tt_bu_img_container, tt_bu_img_content, tt_bu_name, tt_bu_score, tt_bu_score_bar;
        public static int tt_bu_title, tt_bu_video_container, tt_bu_video_container_inner, tt_bu_video_icon, tt_bu_video_name1, tt_bu_video_name2;
        public static int tt_bu_video_score, tt_bu_video_score_bar, tt_column_line, tt_comment_close, tt_comment_commit, tt_comment_content;
        public static int tt_comment_number, tt_dislike_comment_layout, tt_dislike_layout, tt_dislike_line1, tt_download_app_btn, tt_download_app_detail;
        public static int tt_download_app_developer, tt_download_app_privacy, tt_download_app_version, tt_download_btn, tt_download_cancel, tt_download_icon;
        public static int tt_download_layout, tt_download_title, tt_edit_suggestion, tt_filer_words_lv, tt_full_splash_bar_layout, tt_image;
        public static int tt_image_group_layout, tt_insert_ad_img, tt_insert_ad_logo, tt_insert_ad_text, tt_insert_dislike_icon_img, tt_insert_express_ad_fl;
        public static int tt_install_btn_no, tt_install_btn_yes, tt_install_content, tt_install_title, tt_item_desc_tv, tt_item_select_img;
        public static int tt_item_title_tv, tt_item_tv, tt_item_tv_son, tt_lite_web_back, tt_lite_web_title, tt_lite_web_view;
        public static int tt_message, tt_middle_page_layout, tt_native_video_container, tt_native_video_frame, tt_native_video_img_cover, tt_native_video_img_cover_viewStub;
        public static int tt_native_video_img_id, tt_native_video_layout, tt_native_video_play, tt_native_video_titlebar, tt_negtive, tt_open_app_detail_layout;
        public static int tt_personalization_layout, tt_personalization_name, tt_playable_ad_close, tt_playable_ad_close_layout, tt_playable_ad_dislike, tt_playable_ad_mute;
        public static int tt_playable_loading, tt_positive, tt_privacy_layout, tt_privacy_list, tt_privacy_webview, tt_rl_download;
        public static int tt_root_view, tt_scroll_view, tt_splash_ad_gif, tt_splash_bar_text, tt_splash_express_container, tt_splash_skip_btn;
        public static int tt_splash_video_ad_mute, tt_splash_video_container, tt_title, tt_titlebar_app_detail, tt_titlebar_app_name, tt_titlebar_app_privacy;
        public static int tt_titlebar_back, tt_titlebar_close, tt_titlebar_detail_layout, tt_titlebar_developer, tt_titlebar_dislike, tt_titlebar_title;
        public static int tt_video_ad_bottom_layout, tt_video_ad_button, tt_video_ad_button_draw, tt_video_ad_cover, tt_video_ad_cover_center_layout, tt_video_ad_cover_center_layout_draw;
        public static int tt_video_ad_covers, tt_video_ad_finish_cover_image, tt_video_ad_full_screen, tt_video_ad_logo_image, tt_video_ad_name, tt_video_ad_replay;
        public static int tt_video_app_detail, tt_video_app_detail_layout, tt_video_app_name, tt_video_app_privacy, tt_video_back, tt_video_btn_ad_image_tv;
        public static int tt_video_close, tt_video_current_time, tt_video_developer, tt_video_draw_layout_viewStub, tt_video_fullscreen_back, tt_video_loading_cover_image;
        public static int tt_video_loading_progress, tt_video_loading_retry, tt_video_loading_retry_layout, tt_video_play, tt_video_progress, tt_video_retry;
        public static int tt_video_retry_des, tt_video_seekbar, tt_video_time_left_time, tt_video_time_play, tt_video_title, tt_video_top_layout;
        public static int tt_video_top_title, tt_video_traffic_continue_play_btn, tt_video_traffic_continue_play_tv, tt_video_traffic_tip_layout, tt_video_traffic_tip_layout_viewStub, tt_video_traffic_tip_tv;
        public static int tv_app_detail, tv_app_developer, tv_app_name, tv_app_privacy, tv_app_version, tv_empty;
        public static int tv_give_up, tv_permission_description, tv_permission_title, web_frame;
    }
    public static final class integer {
        public static int tt_video_progress_max;
    }
    public static final class layout {
        public static int tt_activity_lite_web_layout, tt_activity_middle_page, tt_activity_ttlandingpage, tt_activity_ttlandingpage_playable, tt_activity_video_scroll_landingpage, tt_activity_videolandingpage;
        public static int tt_app_detail_dialog, tt_app_detail_full_dialog, tt_app_detail_full_dialog_list_head, tt_app_detail_listview_item, tt_app_privacy_dialog, tt_appdownloader_notification_layout;
        public static int tt_backup_ad, tt_backup_ad1, tt_backup_ad2, tt_backup_banner_layout1, tt_backup_banner_layout2, tt_backup_banner_layout3;
        public static int tt_backup_draw, tt_backup_feed_horizontal, tt_backup_feed_img_group, tt_backup_feed_img_small, tt_backup_feed_vertical, tt_backup_feed_video;
        public static int tt_backup_full_reward, tt_backup_insert_layout1, tt_backup_insert_layout2, tt_backup_insert_layout3, tt_browser_download_layout, tt_browser_titlebar;
        public static int tt_browser_titlebar_for_dark, tt_common_download_dialog, tt_custom_dailog_layout, tt_dialog_listview_item, tt_dislike_comment_layout, tt_dislike_dialog_layout;
        public static int tt_insert_ad_layout, tt_install_dialog_layout, tt_native_video_ad_view, tt_native_video_img_cover_layout, tt_playable_view_layout, tt_splash_view;
        public static int tt_video_ad_cover_layout, tt_video_detail_layout, tt_video_draw_btn_layout, tt_video_play_layout_for_live, tt_video_traffic_tip, tt_video_traffic_tips_layout;
        public static int ttdownloader_activity_app_detail_info, ttdownloader_activity_app_privacy_policy, ttdownloader_dialog_appinfo, ttdownloader_dialog_select_operation, ttdownloader_item_permission;
    }
    public static final class string {
        public static int app_name, tt_00_00, tt_ad, tt_ad_logo_txt, tt_app_name, tt_app_privacy_dialog_title;
        public static int tt_appdownloader_button_cancel_download, tt_appdownloader_button_queue_for_wifi, tt_appdownloader_button_start_now, tt_appdownloader_download_percent, tt_appdownloader_download_remaining, tt_appdownloader_download_unknown_title;
        public static int tt_appdownloader_duration_hours, tt_appdownloader_duration_minutes, tt_appdownloader_duration_seconds, tt_appdownloader_jump_unknown_source, tt_appdownloader_label_cancel, tt_appdownloader_label_cancel_directly;
        public static int tt_appdownloader_label_ok, tt_appdownloader_label_reserve_wifi, tt_appdownloader_notification_download, tt_appdownloader_notification_download_complete_open, tt_appdownloader_notification_download_complete_with_install, tt_appdownloader_notification_download_complete_without_install;
        public static int tt_appdownloader_notification_download_continue, tt_appdownloader_notification_download_delete, tt_appdownloader_notification_download_failed, tt_appdownloader_notification_download_install, tt_appdownloader_notification_download_open, tt_appdownloader_notification_download_pause;
        public static int tt_appdownloader_notification_download_restart, tt_appdownloader_notification_download_resume, tt_appdownloader_notification_download_space_failed, tt_appdownloader_notification_download_waiting_net, tt_appdownloader_notification_download_waiting_wifi, tt_appdownloader_notification_downloading;
        public static int tt_appdownloader_notification_install_finished_open, tt_appdownloader_notification_insufficient_space_error, tt_appdownloader_notification_need_wifi_for_size, tt_appdownloader_notification_no_internet_error, tt_appdownloader_notification_no_wifi_and_in_net, tt_appdownloader_notification_paused_in_background;
        public static int tt_appdownloader_notification_pausing, tt_appdownloader_notification_prepare, tt_appdownloader_notification_request_btn_no, tt_appdownloader_notification_request_btn_yes, tt_appdownloader_notification_request_message, tt_appdownloader_notification_request_title;
        public static int tt_appdownloader_notification_waiting_download_complete_handler, tt_appdownloader_resume_in_wifi, tt_appdownloader_tip, tt_appdownloader_wifi_recommended_body, tt_appdownloader_wifi_recommended_title, tt_appdownloader_wifi_required_body;
        public static int tt_appdownloader_wifi_required_title, tt_auto_play_cancel_text, tt_cancel, tt_comment_num, tt_comment_num_backup, tt_comment_score;
        public static int tt_common_download_app_detail, tt_common_download_app_privacy, tt_common_download_cancel, tt_confirm_download, tt_confirm_download_have_app_name, tt_dislike_comment_hint;
        public static int tt_dislike_feedback_repeat, tt_dislike_feedback_success, tt_dislike_header_tv_back, tt_dislike_header_tv_title, tt_dislike_other_suggest, tt_dislike_other_suggest_out;
        public static int tt_dislike_submit, tt_full_screen_skip_tx, tt_label_cancel, tt_label_ok, tt_no_network, tt_open_app_detail_developer;
        public static int tt_open_app_detail_privacy, tt_open_app_detail_privacy_list, tt_open_app_name, tt_open_app_version, tt_open_landing_page_app_name, tt_permission_denied;
        public static int tt_playable_btn_play, tt_request_permission_descript_external_storage, tt_request_permission_descript_location, tt_request_permission_descript_read_phone_state, tt_reward_feedback, tt_reward_screen_skip_tx;
        public static int tt_splash_click_bar_text, tt_splash_skip_tv_text, tt_tip, tt_unlike, tt_video_bytesize, tt_video_bytesize_M;
        public static int tt_video_bytesize_MB, tt_video_continue_play, tt_video_dial_phone, tt_video_dial_replay, tt_video_download_apk, tt_video_mobile_go_detail;
        public static int tt_video_retry_des_txt, tt_video_without_wifi_tips, tt_web_title_default, tt_will_play;
    }
    public static final class style {
        public static int EditTextStyle, Theme_Dialog_TTDownload, Theme_Dialog_TTDownloadOld, quick_option_dialog, tt_Widget_ProgressBar_Horizontal, tt_appdownloader_style_detail_download_progress_bar;
        public static int tt_appdownloader_style_notification_text, tt_appdownloader_style_notification_title, tt_appdownloader_style_progress_bar, tt_appdownloader_style_progress_bar_new, tt_back_view, tt_custom_dialog;
        public static int tt_dialog_full, tt_dislikeDialog, tt_dislikeDialogAnimation, tt_dislikeDialog_new, tt_full_screen, tt_ss_popup_toast_anim;
        public static int tt_wg_insert_dialog, tt_widget_gifView, ttdownloader_translucent_dialog;
    }
}
