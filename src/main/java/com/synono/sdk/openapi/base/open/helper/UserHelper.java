/*
 * Keeps the current signed-in user in memory and keeps a local database of users who have a phone
 * number. Setting the current user derives a UserData view from it. For a valid mobile number it
 * also reads all stored users, then updates the row with the same user id or saves a new one.
 * Every database call is scheduled on ThreadScheduler's scheduler and reports through a
 * DataCallback. Results therefore arrive asynchronously, and failures are only logged or passed to
 * a listener.
 */
package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.RegexUtils;
import com.synono.sdk.openapi.union.DataCallback;
import com.synono.sdk.openapi.union.SdkInitializer;
import com.synono.sdk.openapi.union.ThreadScheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UserHelper {
    public static volatile UserHelper helper = new UserHelper();

    // 当前用户信息
    public UserInfo userInfo;

    // 当前用户数据
    public UserData userData;

    public static UserHelper getInstance() {
        return helper;
    }

    public UserInfo getCurrentUserInfo() {
        return userInfo;
    }

    /**
     * userData is rebuilt on every call, so passing null clears both fields. Only a user whose
     * mobile passes RegexUtils.isMobileExact starts the asynchronous lookup-then-upsert; other
     * users are held in memory only.
     */
    public void setCurrentUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        this.userData = createUserData(userInfo);
        if (userInfo != null && RegexUtils.isMobileExact(userInfo.getMobile())) {
            getUserInfoList(new InnerGetUserInfoListListener(userInfo));
        }
    }

    public UserData getCurrentUserData() {
        return userData;
    }

    /**
     * <p> 删除用户信息 </p>
     *
     * @param userInfo {@link UserInfo} 用户信息
     */
    public void removeUserInfo(UserInfo userInfo) {
        // A null user is ignored. Otherwise the row is removed by its database id, not by user id,
        // and the outcome is only logged.
        if (userInfo == null) {
            return;
        }
        SdkInitializer.getInstance().delete(userInfo.getBuilder(), userInfo.getId()).scheduleOn(ThreadScheduler.getScheduler())
                .execute(new DataCallback<UserInfo.Builder>() {
                    @Override
                    public void onSuccess(UserInfo.Builder data) {
                        LogUtils.d("从数据库中删除用户数据成功");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LogUtils.e("从数数据库中删除用户数据失败：" + throwable.getMessage());
                    }
                });
    }

    /**
     * <p> 获取用户信息列表 </p>
     *
     * @param listener 回调接口
     */
    public void getUserInfoList(GetUserInfoListListener listener) {
        // Loads every stored UserInfo.Builder and hands the listener only the users with a valid
        // mobile number, newest local login first.
        SdkInitializer.getInstance().queryAll(UserInfo.Builder.class).scheduleOn(ThreadScheduler.getScheduler())
                .execute(new DataCallback<List<UserInfo.Builder>>() {
                    @Override
                    public void onSuccess(List<UserInfo.Builder> data) {
                        LogUtils.d("从数据库中获取所有用户数据成功");
                        // On a null result neither listener method is called.
                        if (data != null) {
                            LogUtils.d("当前数据库保存的用户数： " + data.size());
                            // 按最近登录时间降序排列
                            Map<Long, UserInfo> userInfoMap = new TreeMap<>(new Comparator<Long>() {
                                // Comparing time2 to time1 reverses natural order, so login times
                                // 100, 300 and 200 come out as 300, 200, 100.
                                @Override
                                public int compare(Long time1, Long time2) {
                                    return Long.compare(time2, time1);
                                }
                            });
                            List<UserInfo> userInfoList = new ArrayList<>();
                            for (UserInfo.Builder builder : data) {
                                UserInfo userInfo = builder.build();
                                // Keys are login times, so when two builders share a time only the
                                // one put last stays in the map.
                                userInfoMap.put(userInfo.getLocalLoginTime(), userInfo);
                            }

                            // The key array is filled in the map's descending order. Entries whose
                            // mobile fails the check are dropped here.
                            int length = userInfoMap.keySet().size();
                            Long[] keys = new Long[length];
                            userInfoMap.keySet().toArray(keys);
                            for (int i = 0; i < length; i++) {
                                UserInfo userInfo = userInfoMap.get(keys[i]);
                                if (userInfo != null) {
                                    if (RegexUtils.isMobileExact(userInfo.getMobile())) {
                                        userInfoList.add(userInfoMap.get(keys[i]));
                                    }
                                }
                            }
                            if (listener != null) {
                                listener.onSuccess(userInfoList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LogUtils.e("从数据库中获取所有用户数据失败： " + throwable.getMessage());
                        if (listener != null) {
                            listener.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * Copies the listed UserInfo fields into a UserData, with isVisitor feeding setAccountType.
     * Returns null for a null user.
     */
    private UserData createUserData(UserInfo userInfo) {
        if (userInfo != null) {
            return UserData.Builder.create()
                    .setUserId(userInfo.getUserId())
                    .setMobile(userInfo.getMobile())
                    .setQQOpenId(userInfo.getQQOpenId())
                    .setWXOpenId(userInfo.getWXOpenId())
                    .setQQUnionId(userInfo.getQQUnionId())
                    .setWXUnionId(userInfo.getWXUnionId())
                    .setNickname(userInfo.getNickName())
                    .setAvatar(userInfo.getAvatar())
                    .setAccountType(userInfo.isVisitor())
                    .setAge(userInfo.getAge())
                    .setIsUnderAge(userInfo.getIsUnderAge())
                    .setRealNameAuthStatus(userInfo.getRealNameAuthStatus())
                    .setMobileBindingStatus(userInfo.getMobileBindingStatus())
                    .setPeopleId(userInfo.getPeopleId())
                    .build();
        }
        return null;
    }

    /**
     * Callback contract for getUserInfoList. The listener given there may be null, in which case
     * results are dropped.
     */
    public interface GetUserInfoListListener {
        /**
         * <p> 返回数据库中绑定手机号的用户列表，按最近登录时间降序排列 </p>
         */
        void onSuccess(List<UserInfo> userList);

        void onFailure(Throwable throwable);
    }

    /**
     * Created by setCurrentUserInfo with the user just set. Once the stored list arrives, it
     * upserts that user.
     */
    public class InnerGetUserInfoListListener implements GetUserInfoListListener {
        public UserInfo userInfo;

        public InnerGetUserInfoListListener(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public void onSuccess(List<UserInfo> userList) {
            if (userInfo != null && RegexUtils.isMobileExact(userInfo.getMobile())) {
                boolean needSaveUser = true;
                for (UserInfo user : userList) {
                    // Matching is by userId. The first match is updated using the stored row's
                    // database id, so that row takes the new data while keeping its id, and the
                    // loop stops.
                    if (user.getUserId() != null && user.getUserId().equals(userInfo.getUserId())) {
                        needSaveUser = false;
                        SdkInitializer.getInstance().update(userInfo.getBuilder(), user.getId()).scheduleOn(ThreadScheduler.getScheduler())
                                .execute(new DataCallback<UserInfo.Builder>() {
                                    @Override
                                    public void onSuccess(UserInfo.Builder data) {
                                        LogUtils.d("更新用户数据到数据库成功");
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        LogUtils.e("更新用户数据到数据库失败：" + throwable.getMessage());
                                    }
                                });
                        break;
                    }
                }
                // No stored user shares the userId, so the user is inserted as a new row.
                if (needSaveUser) {
                    SdkInitializer.getInstance().save(userInfo.getBuilder()).scheduleOn(ThreadScheduler.getScheduler())
                            .execute(new DataCallback<UserInfo.Builder>() {
                                @Override
                                public void onSuccess(UserInfo.Builder data) {
                                    LogUtils.d("保存用户数据到数据库成功");
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    LogUtils.e("保存用户数据到数据库失败：" + throwable.getMessage());
                                }
                            });
                }
            }
        }

        /**
         * A failed read is ignored, so the user is neither updated nor saved.
         */
        @Override
        public void onFailure(Throwable throwable) {
        }
    }
}
