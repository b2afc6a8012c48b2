/*
 * Exercises XSpinnerView and XSlideView inside a Robolectric activity through clicks, touches and
 * idling of the main looper, then checks texts, visibility, scroll offsets and callbacks. The
 * spinner tests open the popup, build rows through the list adapter and click a row or its delete
 * icon, recording listener calls in events. The slide tests build a menu with the Builder, then
 * show and dismiss it. Robolectric draws no frames, so each scroll is finished by idling and then
 * calling computeScroll. A fragment placed in the menu's container shows that closing the menu
 * hides the fragment and closing it for good removes it.
 */
package com.synono.sdk.openapi.base.open.view.customview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.view.slideview.XSlideView;
import com.tgqcf.jingygame.com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private Activity activity;
    /**
     * Holds listener calls as strings in call order; each test compares the whole list at its end.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void idle(int ms) {
        // Runs the main-looper tasks that fall due within ms; idle(0) runs only what is already
        // pending.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View row(XSpinnerView spinner, int position) {
        // The popup content exists only while the spinner is open, so this helper works only while
        // popupWindow is not null.
        ListView list = spinner.popupWindow.getContentView().findViewById(R.id.jy_sdk_spinner_view_listview);
        // Builds the row fresh from the adapter, so it reflects the data at the moment of the
        // call, even after a deletion.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void spinnerSelectsAndDeletesItems() {
        XSpinnerView spinner = new XSpinnerView(activity);
        // A fixed width of 600 lets the test check that the popup list takes the spinner's width.
        activity.setContentView(spinner, new ViewGroup.LayoutParams(600, 100));
        // Lets pending layout work run, so the spinner has its size before it is opened.
        idle(0);
        // A mutable copy is needed because deleting rows removes items from this same list, as the
        // final isEmpty check shows.
        List<String> accounts = new ArrayList<>(List.of("alice", "bob", "carol"));
        spinner.addDatas(accounts).showItemDeleteView(true)
                .addSpinnerItemSelectedListener((v, position, item) -> events.add("select " + position + " " + item))
                .addDeleteItemClickListener((position, item, size) -> events.add("delete " + position + " " + item + " " + size));
        TextView content = spinner.findViewById(R.id.jy_sdk_spinner_view_contentTv);
        // Adding data shows the first item without firing a selection event; events stays empty
        // until a row is clicked.
        assertEquals("alice", content.getText().toString());

        spinner.performClick();
        assertTrue(spinner.popupWindow.isShowing());
        assertEquals(600, ((View) spinner.popupWindow.getContentView().findViewById(R.id.jy_sdk_spinner_view_listview)).getLayoutParams().width);
        row(spinner, 2).performClick();
        // Picking a row closes the popup and drops its reference, so popupWindow is null rather
        // than merely hidden.
        assertNull(spinner.popupWindow);
        assertEquals("carol", content.getText().toString());

        // deleting the selected row selects the first again; deleting the last row empties the view
        spinner.performClick();
        // Deleting row 2, the selected carol, reports index 2 and a remaining size of 2, and the
        // popup stays open.
        row(spinner, 2).findViewById(R.id.jy_sdk_spinner_view_listview_item_deleteIv).performClick();
        assertEquals("alice", content.getText().toString());
        assertTrue(spinner.popupWindow.isShowing());
        row(spinner, 0).findViewById(R.id.jy_sdk_spinner_view_listview_item_deleteIv).performClick();
        // Two more deletes at index 0 remove alice and then bob; once the list is empty the popup
        // closes and the text is cleared.
        row(spinner, 0).findViewById(R.id.jy_sdk_spinner_view_listview_item_deleteIv).performClick();
        assertNull(spinner.popupWindow);
        assertEquals("", content.getText().toString());
        // The third value of the delete callback is the size after removal: 3 items minus one
        // gives 2, then 1, then 0.
        assertEquals(List.of("select 2 carol", "delete 2 carol 2", "delete 0 alice 1", "delete 0 bob 0"), events);
        assertTrue(accounts.isEmpty());
    }

    @Test
    public void deletingARowAboveTheSelectionKeepsTheSelectedItem() {
        XSpinnerView spinner = new XSpinnerView(activity);
        activity.setContentView(spinner, new ViewGroup.LayoutParams(600, 100));
        idle(0);
        spinner.addDatas(new ArrayList<>(List.of("alice", "bob", "carol"))).showItemDeleteView(true);
        TextView content = spinner.findViewById(R.id.jy_sdk_spinner_view_contentTv);
        spinner.performClick();
        row(spinner, 2).performClick();

        // with the list open, delete alice, then the selected carol: the first item is selected again
        spinner.performClick();
        // Removing alice, above the selection, moves carol from index 2 to index 1, yet the shown
        // text stays carol.
        row(spinner, 0).findViewById(R.id.jy_sdk_spinner_view_listview_item_deleteIv).performClick();
        assertEquals("carol", content.getText().toString());
        // Carol, now at index 1, is the selected item; deleting her falls back to the first item,
        // which is now bob.
        row(spinner, 1).findViewById(R.id.jy_sdk_spinner_view_listview_item_deleteIv).performClick();
        assertEquals("bob", content.getText().toString());
    }

    /** Lets a slide of the menu run to its end: Robolectric draws no frames, so this calls what a frame's draw calls. */
    private void slideEnds(XSlideView slide) {
        // Runs 500 ms of main-looper time, then computeScroll moves the view to the scroller's
        // current position.
        idle(500);
        slide.computeScroll();
    }

    @Test
    public void rightMenuShowsAtTheRightEdgeAndLeavesTheScreen() {
        FrameLayout menu = new FrameLayout(activity);
        XSlideView slide = XSlideView.Builder.create(activity, XSlideView.Position.RIGHT).setMenuView(menu).setMenuWidth(200).build();
        idle(0);
        slide.show();
        slideEnds(slide);
        // The menu's left edge on screen is its layout left minus the scroll offset; when shown it
        // equals the view width minus 200, for example 800 on a 1000-pixel-wide view.
        assertEquals(slide.getWidth() - 200, menu.getLeft() - slide.getScrollX());
        slide.dismiss(false);
        slideEnds(slide);
        // Once dismissed, the menu's left edge on screen is at or past the right edge, so the menu
        // is out of sight.
        assertTrue(menu.getLeft() - slide.getScrollX() >= slide.getWidth());
    }

    /** The menu sits below the action bar, so its own coordinates are not the window's. */
    @Test
    public void tapInTheFocusedFieldKeepsTheKeyboard() {
        FrameLayout menu = new FrameLayout(activity);
        EditText field = new EditText(activity);
        // A 200 by 100 field at the menu's top-left corner, so a tap 10 pixels in on each axis
        // lands on it.
        menu.addView(field, new FrameLayout.LayoutParams(200, 100));
        XSlideView slide = XSlideView.Builder.create(activity).setMenuView(menu).setMenuWidth(300).build();
        idle(0);
        slide.show();
        slideEnds(slide);
        field.requestFocus();
        // Robolectric's Activity reports the focus it is given
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the assertion can tell that the tap did not hide it.
        keyboard.showSoftInput(field, 0);
        int[] at = new int[2];
        // Window coordinates include the offset below the action bar, so the tap must use these
        // and not the field's own position.
        field.getLocationInWindow(at);
        // Sending the event through the decor view makes the touch take the whole window path, as
        // a real tap would.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    /**
     * Public and static so the framework can create it; it only records the latest onHiddenChanged
     * value.
     */
    public static class MainFragment extends Fragment {
        boolean hidden;

        @Override
        public void onHiddenChanged(boolean hidden) {
            this.hidden = hidden;
        }
    }

    @Test
    public void slideMenuShowsAndDismisses() {
        FrameLayout menu = new FrameLayout(activity);
        // This id lets the fragment transaction below place the fragment inside the menu view.
        menu.setId(R.id.jy_sdk_slide_menu_main_fragment);
        XSlideView slide = XSlideView.Builder.create(activity).setMenuView(menu).setMenuWidth(300)
                .addOnSlideViewStatusListener(new XSlideView.OnSlideViewStatusListener() {
                    @Override
                    public void onSlideViewShow() {
                        events.add("show");
                    }

                    @Override
                    public void onSlideViewDismiss() {
                        events.add("dismiss");
                    }
                }).build();
        MainFragment fragment = new MainFragment();
        // commitNow attaches the fragment synchronously, before the checks that follow.
        activity.getFragmentManager().beginTransaction().add(R.id.jy_sdk_slide_menu_main_fragment, fragment).commitNow();
        idle(0);
        // Building attaches the slide view to the activity's content frame, hidden and scrolled by
        // the menu width of 300 so that the menu starts off screen.
        assertSame(activity.findViewById(android.R.id.content), slide.getParent());
        assertEquals(View.GONE, slide.getVisibility());
        assertEquals(300, slide.getScrollX());

        slide.show();
        assertEquals(View.VISIBLE, slide.getVisibility());
        // The mask that covers the rest of the screen is shown together with the menu.
        assertEquals(View.VISIBLE, slide.mMaskView.getVisibility());
        assertTrue(slide.isShow());

        // a tap on the mask closes the menu and tells the fragment it is hidden
        slide.mMaskView.performClick();
        // Dismissing is animated, so the looper must run before the hidden state and the listener
        // call are checked.
        idle(500);
        assertFalse(slide.isShow());
        assertEquals(View.GONE, slide.mMaskView.getVisibility());
        assertTrue(fragment.hidden);
        assertEquals(List.of("show", "dismiss"), events);

        // closing for good removes the fragment and tells no listener
        slide.show();
        // dismiss(true) closes the menu for good: the fragment is removed and onSlideViewDismiss
        // is not called, so events ends with show.
        slide.dismiss(true);
        idle(500);
        assertNull(activity.getFragmentManager().findFragmentById(R.id.jy_sdk_slide_menu_main_fragment));
        assertEquals(List.of("show", "dismiss", "show"), events);
    }
}
