/*
 * Tests the points and invite screens against the test server, signed in as the account
 * 13800000000, whose stored invite code is AH8888. friendRegistersWithMyCode registers a second
 * phone with that code and then logs the demo account back in, and the first two tests run it
 * before opening any screen. The points and invite screens then show what that registration
 * produced. They are checked for the new total and invite entry, the six code cells, the invite
 * count and points earned, the rule text, the share dialog and the friend's record. A last test
 * opens the invite screen with a null code and with a four-character code.
 */
package cn.melvirio.amusehouse.user;

import android.app.Dialog;

import org.junit.Test;

import java.util.List;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.order.Screens;
import cn.melvirio.amusehouse.ui.fifth.activity.InviteRecordListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserIntegralActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserInviteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 积分与明细; 邀请: 自己的邀请码、人数与所得积分、分享、规则, 邀请记录来自用邀请码注册的好友 */
public class PointsAndInviteTest extends Screens {

    /** 一位朋友用演示用户的邀请码注册, 然后演示用户登录 */
    private void friendRegistersWithMyCode() {
        // The code is requested first because register reads it back through server.smsCode for
        // this phone and type "2".
        post("/f/ywgUser/sendSms", "phone", "13912345678", "type", "2");
        ok(post("/f/ywgUser/register", "phone", "13912345678", "pwd", "abc123", "inviteCode", "AH8888",
                "code", server.smsCode("13912345678", "2")));
        // The friend is not the one kept signed in; the screens opened next belong to the account
        // whose code was used.
        uid = login("13800000000", "123456");
    }

    @Test
    public void pointsAndTheirHistory() {
        friendRegistersWithMyCode();
        UserIntegralActivity p = start(UserIntegralActivity.class);
        // Waiting for "+20" lets the list load before the snapshot; the assertion message prints
        // every shown text if it fails.
        waitShown(p, "+20");
        List<String> s = shown(p);
        assertTrue(s.toString(), s.contains("220") && s.contains("邀请"));
    }

    @Test
    public void inviteCodeCountsShareRulesAndRecords() {
        friendRegistersWithMyCode();
        UserInviteActivity inv = start(UserInviteActivity.class);
        int[] code = {R.id.tv_code1, R.id.tv_code2, R.id.tv_code3, R.id.tv_code4, R.id.tv_code5, R.id.tv_code6};
        StringBuilder b = new StringBuilder();
        // Each cell holds one character, so joining the six cells in order must give the whole
        // code.
        for (int id : code) b.append(texts(inv.findViewById(id)).get(0));
        assertEquals("AH8888", b.toString());
        assertEquals("1", texts(inv.findViewById(R.id.tv_user_invite)).get(0));
        assertEquals("20", texts(inv.findViewById(R.id.tv_user_integral)).get(0));
        waitShown(inv, "每邀请一位好友注册，您可获得 20 积分。");

        click(inv, R.id.tv_share);
        Dialog share = dialog();
        assertTrue(share.isShowing());
        click(share, R.id.tv_share_wx);
        assertFalse(share.isShowing());

        click(inv, R.id.ll_user_invite);
        // The record shows the friend's phone 13912345678 with its middle four digits masked, as
        // 139****5678.
        InviteRecordListActivity rec = startNext(inv, InviteRecordListActivity.class);
        waitShown(rec, "139****5678");
        assertTrue(shown(rec).contains("+20"));
    }

    /** 没存邀请码或不足六位: 页面照常打开, 格子里是有的那几位 */
    @Test
    public void inviteScreenOpensWithNoOrAShortInviteCode() {
        // For null the cells must all be empty; for "AH88" only the first four are filled, and
        // trim drops blank filler from the rest.
        for (String code : new String[]{null, "AH88"}) {
            server.store.table("user").get("1").put("inviteCode", code);
            demo();
            UserInviteActivity inv = start(UserInviteActivity.class);
            StringBuilder b = new StringBuilder();
            for (int id : new int[]{R.id.tv_code1, R.id.tv_code2, R.id.tv_code3, R.id.tv_code4, R.id.tv_code5, R.id.tv_code6}) b.append(text(inv, id));
            assertEquals(code == null ? "" : code, b.toString().trim());
        }
    }
}
