/*
 * Checks the local user store behind UserHelper. Setting a current user who has a mobile saves
 * that user, and listing returns users with the newest login first. A guest with an empty mobile
 * is not saved, a returning user moves to the front without a duplicate, and removal deletes one
 * user. Storage is asynchronous, so every check polls a freshly read list.
 */
package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.SdkTestSupport;
import com.tgqcf.jingygame.com.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** C1: mobile users in the local database, newest first; a guest is not stored; removal. */
@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    @Test
    public void mobileUsersAreStoredNewestFirstUpdatedAndRemoved() {
        // Built only so its constructor resets the SDK singletons and the stub server; the
        // instance itself is not used.
        new SdkTestSupport(RuntimeEnvironment.getApplication());
        UserHelper users = UserHelper.getInstance();

        users.setCurrentUserInfo(user("u1", "13800138001", 1000));
        waitForIds("u1");
        users.setCurrentUserInfo(user("u2", "13800138002", 2000));
        // The empty mobile keeps this user out of the store even though its login time, 3000, is
        // the newest. The list stays u2 (2000) then u1 (1000).
        users.setCurrentUserInfo(user("guest", "", 3000));
        waitForIds("u2", "u1");
        // u1 logging in again at 4000 moves ahead of u2 (2000) and still appears only once.
        users.setCurrentUserInfo(user("u1", "13800138001", 4000));
        waitForIds("u1", "u2");

        users.removeUserInfo(stored().get(0));
        waitForIds("u2");
    }

    private static UserInfo user(String id, String mobile, long loginTime) {
        return UserInfo.Builder.create().setUserId(id).setMobile(mobile).setLocalLoginTime(loginTime).build();
    }

    private static void waitForIds(String... ids) {
        // Each poll reads the store again, so the wait ends as soon as the asynchronous writes
        // have landed in exactly this order.
        Waits.until("stored users " + Arrays.toString(ids), () -> {
            List<String> stored = new ArrayList<>();
            for (UserInfo user : stored()) {
                stored.add(user.getUserId());
            }
            return stored.equals(Arrays.asList(ids));
        });
    }

    private static List<UserInfo> stored() {
        List<List<UserInfo>> answer = new ArrayList<>();
        UserHelper.getInstance().getUserInfoList(new UserHelper.GetUserInfoListListener() {
            @Override
            public void onSuccess(List<UserInfo> userList) {
                answer.add(userList);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed read stops the test instead of passing for an empty list.
                throw new AssertionError(throwable);
            }
        });
        Waits.until("the stored users", () -> !answer.isEmpty());
        return answer.get(0);
    }
}
