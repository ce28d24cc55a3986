/*
 * Tests the account flows end to end by starting real activities, typing into their fields and
 * clicking, then checking toasts, rows in the server store's user table, saved preferences, the
 * push alias and the bus events recorded by ScreenBase. The user helper reads the store directly
 * and loginOk calls the login endpoint without any screen, so results can be checked apart from
 * what the UI shows. Tests that chain screens hand results back with back(parent, child) in the
 * order they were opened. Local checks are read at once with toast(), while checks the server
 * answers need waitToast.
 */
package cn.melvirio.amusehouse.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.LoginActivity;
import cn.melvirio.amusehouse.ui.RegisterActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.SettingActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UpdatePhoneActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UpdatePwdActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 账户: 注册、登录、找回密码、退出、改密码、换手机号、改资料 */
public class AccountTest extends ScreenBase {

    /**
     * Phone of a user already in the store. The tests expect its password to be "123456" and
     * expect it to own the invite code "AH8888".
     */
    private static final String SEED_PHONE = "13800000000";

    /**
     * Scans every user row and returns the first whose phone matches, or null when there is none.
     * A null result is how the tests prove that a refused registration or a changed phone left no
     * row behind. The phone argument must not be null.
     */
    private JSONObject user(String phone) {
        for (JSONObject u : server.store.table("user").values()) {
            if (phone.equals(u.getString("phone"))) {
                return u;
            }
        }
        return null;
    }

    /**
     * Tries the credentials against the endpoint directly, bypassing the login screen. Success
     * means the response code is the string "200".
     */
    private boolean loginOk(String phone, String pwd) {
        return "200".equals(post("/f/ywgUser/login", "phone", phone, "pwd", pwd).getString("code"));
    }

    /**
     * Register and reset screens compare these two fields before anything is sent, so both must be
     * set.
     */
    private void passwords(Activity a, String p1, String p2) {
        type(a, R.id.et_login_pwd, p1);
        type(a, R.id.et_login_pwd2, p2);
    }

    @Test
    public void registerFromLoginScreenThenLogsIn() {
        String phone = "13911110001";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_login_register);
        RegisterActivity reg = startNext(login, RegisterActivity.class);
        // The type argument picks which kind of code the server records. This file uses "2" when
        // registering, "1" for a password reset and "3" for changing the phone.
        String code = smsCode(reg, phone, "2");
        assertTrue(text(reg, R.id.tv_login_code).endsWith("秒后重新获取"));
        assertFalse(reg.findViewById(R.id.tv_login_code).isEnabled());

        // The checks fire in this order: password mismatch, then agreement unticked, then a wrong
        // code. The first two are local and show their toast at once. Only the wrong code goes to
        // the server, so it needs waitToast.
        passwords(reg, "abc123", "abc124");
        click(reg, R.id.tv_login_ok);
        assertEquals("两次输入的密码不一致", toast());
        passwords(reg, "abc123", "abc123");
        click(reg, R.id.tv_login_ok);
        assertEquals("请阅读并同意《用户协议》", toast());
        click(reg, R.id.cb_login_agreement);
        // Appending a digit guarantees the code no longer matches the recorded one.
        type(reg, R.id.et_login_code, code + "9");
        click(reg, R.id.tv_login_ok);
        waitToast("验证码错误");
        assertNull(user(phone));

        type(reg, R.id.et_login_code, code);
        type(reg, R.id.et_login_invite, "AH8888");
        click(reg, R.id.tv_login_ok);
        // Returns the finished register screen's result to the login screen, which then finishes
        // with RESULT_OK.
        back(login, reg);
        waitFor(login::isFinishing);

        JSONObject u = user(phone), inviter = user(SEED_PHONE);
        assertEquals("abc123", u.getString("pwd"));
        assertEquals(u.getString("id"), API.getUserId());
        assertEquals(true, SpUtils.getData(login, "is_login", false));
        assertEquals(phone, SpUtils.getData(login, "user_phone", ""));
        assertEquals("app_yw_" + u.getString("id"), JPushInterface.getCurrentAlias());
        // The events are recorded as class name plus type, so this expects a LoginEvent of type 1
        // and a GoodsCarListEvent of type 1.
        assertTrue(events.got.toString(), events.got.containsAll(Arrays.asList("LoginEvent1", "GoodsCarListEvent1")));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // 邀请人得到积分和邀请记录
        assertEquals(u.getString("inviteUserId"), inviter.getString("id"));
        // Expected totals on the seeded inviter after this one registration used its code.
        assertEquals("220", inviter.getString("point"));
        assertEquals("1", inviter.getString("inviteUserCount"));
    }

    @Test
    public void loginAndRegisterRefuseBadInput() {
        LoginActivity login = start(LoginActivity.class);
        // Each row holds the phone, the password and the expected toast. The second phone has only
        // ten digits. The last two rows are refused by the server rather than locally.
        String[][] cases = {{"", "", "请输入手机号"}, {"1380000000", "x", "请输入正确的手机号"}, {SEED_PHONE, "", "请输入密码"},
                {"13912345678", "123456", "该手机号未注册"}, {SEED_PHONE, "654321", "密码错误"}};
        for (String[] c : cases) {
            type(login, R.id.et_login_phone, c[0]);
            type(login, R.id.et_login_pwd, c[1]);
            click(login, R.id.tv_login_ok);
            waitToast(c[2]);
            assertFalse(login.isFinishing());
        }
        // None of the refused attempts may leave a login or a push alias behind.
        assertFalse(API.isLogin());
        assertNull(JPushInterface.getCurrentAlias());

        // 已注册的手机号不能再注册
        RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("type", 2));
        smsCode(reg, SEED_PHONE, "2");
        passwords(reg, "abc123", "abc123");
        click(reg, R.id.cb_login_agreement);
        click(reg, R.id.tv_login_ok);
        waitToast("该手机号已注册");
        assertFalse(reg.isFinishing());
        // The seeded password is unchanged, so the refused registration did not overwrite the
        // existing row.
        assertEquals("123456", user(SEED_PHONE).getString("pwd"));
    }

    @Test
    public void findPasswordThenLoginWithTheNewOne() {
        String phone = "13911110002";
        register(phone, "old111");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_login_find_pwd);
        RegisterActivity reg = startNext(login, RegisterActivity.class);
        // In password-reset mode the invite row is hidden.
        assertEquals(View.GONE, reg.findViewById(R.id.rl_login_invite).getVisibility());
        smsCode(reg, phone, "1");
        passwords(reg, "new222", "new222");
        click(reg, R.id.tv_login_ok);
        back(login, reg);
        waitFor(login::isFinishing);
        assertEquals(user(phone).getString("id"), API.getUserId());
        // After the reset, the old password must be refused and the new one accepted.
        assertFalse(loginOk(phone, "old111"));
        assertTrue(loginOk(phone, "new222"));
    }

    @Test
    public void logoutClearsUserAliasAndTabs() {
        String id = login("13911110003", "abc123");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_main_tab5);
        // The default nickname is expected to end in the phone's last four digits, so 13911110003
        // becomes "用户0003".
        waitFor(() -> "用户0003".equals(text(tab(main, 4), R.id.tv_user_name)));
        assertEquals("app_yw_" + id, JPushInterface.getCurrentAlias());
        click(tab(main, 4), R.id.iv_setting);
        SettingActivity setting = startNext(main, SettingActivity.class);
        click(setting, R.id.tv_logout);
        confirm();
        // The settings screen finishes only after a delay, so the clock is moved 2.1 s forward
        // first.
        later(2100);
        assertTrue(setting.isFinishing());
        assertEquals("退出成功", toast());
        assertFalse(API.isLogin());
        assertEquals("", API.getUserId());
        assertNull(JPushInterface.getCurrentAlias());
        // Logout is expected to post a LoginEvent of type 2 and a GoodsCarListEvent of type 5.
        assertTrue(events.got.toString(), events.got.containsAll(Arrays.asList("LoginEvent2", "GoodsCarListEvent5")));
        assertEquals("登录/注册", text(tab(main, 4), R.id.tv_user_name));
        assertEquals("0.00", text(tab(main, 4), R.id.tv_user_balance));
        // 退出后点头像去登录
        click(tab(main, 4), R.id.tv_user_name);
        started(main, LoginActivity.class);
    }

    @Test
    public void changePasswordChecksTheOldOneThenLogsInAgain() {
        String phone = "13911110004";
        login(phone, "abc123");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.tv_update_pwd);
        UpdatePwdActivity upd = startNext(setting, UpdatePwdActivity.class);
        // The mismatch is caught locally before the old password is ever sent.
        type(upd, R.id.et_login_pwd, "abc123");
        type(upd, R.id.et_login_pwd1, "xyz789");
        type(upd, R.id.et_login_pwd2, "xyz780");
        click(upd, R.id.tv_login_ok);
        assertEquals("两次输入的密码不一致", toast());
        // Now the new pair matches, so the request reaches the server and is refused only for the
        // wrong old password.
        type(upd, R.id.et_login_pwd, "wrong1");
        type(upd, R.id.et_login_pwd2, "xyz789");
        click(upd, R.id.tv_login_ok);
        waitToast("原密码错误");
        assertFalse(upd.isFinishing());
        assertEquals("abc123", user(phone).getString("pwd"));

        type(upd, R.id.et_login_pwd, "abc123");
        click(upd, R.id.tv_login_ok);
        waitFor(upd::isFinishing);
        assertEquals("密码修改成功", toast());
        // A successful change logs the user out and opens the login screen. Logging in with the
        // new password restores the login.
        assertFalse(API.isLogin());
        LoginActivity login = startNext(upd, LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, "xyz789");
        click(login, R.id.tv_login_ok);
        waitFor(login::isFinishing);
        assertTrue(API.isLogin());
    }

    @Test
    public void changePhoneWithOldAndNewCodes() {
        String old = "13911110005", neu = "13911110006";
        login(old, "abc123");
        UserInfoActivity info = start(UserInfoActivity.class);
        waitFor(() -> old.equals(text(info, R.id.tv_user_phone)));
        click(info, R.id.tv_user_phone);
        UpdatePhoneActivity one = startNext(info, UpdatePhoneActivity.class);
        // The first step is pre-filled with the current number.
        assertEquals(old, text(one, R.id.et_login_phone));
        String code = smsCode(one, old, "3");
        // Prefixing a digit makes the code wrong, so the first step is refused.
        type(one, R.id.et_login_code, "1" + code);
        click(one, R.id.tv_login_ok);
        waitToast("验证码错误");
        type(one, R.id.et_login_code, code);
        click(one, R.id.tv_login_ok);
        // The second step verifies the new number. Results are then handed back as two to one, and
        // one to info.
        UpdatePhoneActivity two = startNext(one, UpdatePhoneActivity.class);
        smsCode(two, neu, "3");
        click(two, R.id.tv_login_ok);
        back(one, two);
        back(info, one);
        assertEquals(neu, text(info, R.id.tv_user_phone));
        assertEquals(neu, SpUtils.getData(info, "user_phone", ""));
        // The user row is changed in place: no row keeps the old phone, and the new phone logs in
        // with the same password.
        assertNull(user(old));
        assertTrue(loginOk(neu, "abc123"));
    }

    @Test
    public void editProfileUploadsCroppedAvatarAndSaves() throws IOException {
        String phone = "13911110007";
        login(phone, "abc123");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_main_tab5);
        waitFor(() -> "用户0007".equals(text(tab(main, 4), R.id.tv_user_name)));
        click(tab(main, 4), R.id.tv_user_name);
        UserInfoActivity info = startNext(main, UserInfoActivity.class);
        waitFor(() -> phone.equals(text(info, R.id.tv_user_phone)));

        // 从相册选一张图 → 裁剪替身 → 上传
        click(info, R.id.iv_user_avatar);
        // Item 1 of the avatar dialog is the one that opens the album picker, as the ACTION_PICK
        // check shows.
        AlertDialog items = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(items).clickOnItem(1);
        settle();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a real 40×30 PNG into the cache directory so the cropper has a decodable file to
        // open.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick request as if the user chose that file.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
        CropImageActivity crop = startNext(info, CropImageActivity.class);
        // Closing the cropper hands the cropped image back, which triggers the upload. The wait
        // lasts until imgurl becomes a path other than the earlier one, and that path must then
        // exist in the store's files.
        back(info, crop);
        waitFor(() -> info.imgurl != null && !info.imgurl.equals("/userfiles/avatar.png"));
        assertNotNull(server.store.files.get(info.imgurl));

        type(info, R.id.et_user_name, "小明");
        // In the stored row, woman is sex "2" and man is "1".
        click(info, R.id.btn_sex_woman);
        click(info, R.id.af_tv_menu);
        waitFor(info::isFinishing);
        JSONObject u = user(phone);
        assertEquals(info.imgurl, u.getString("image"));
        assertEquals("小明", u.getString("nickName"));
        assertEquals("2", u.getString("sex"));
        // 我的页面重新载入用户
        waitFor(() -> "小明".equals(text(tab(main, 4), R.id.tv_user_name)));
        assertEquals("小明", SpUtils.getData(main, "user_nick_name", ""));

        // 重开个人资料: 当前头像载入后, 只改昵称、再只改性别都能保存, 头像不变
        UserInfoActivity nick = start(UserInfoActivity.class);
        // Waits for the private avatarImage field to be filled, meaning the current avatar has
        // loaded, before editing. The last assert checks that saving without picking a new image
        // keeps that avatar.
        waitFor(() -> !"".equals(field(nick, "avatarImage")));
        type(nick, R.id.et_user_name, "小红");
        click(nick, R.id.af_tv_menu);
        waitFor(nick::isFinishing);
        // The fields are joined into one string so a failure shows both values together.
        assertEquals("小红|2", user(phone).getString("nickName") + "|" + user(phone).getString("sex"));
        UserInfoActivity sex = start(UserInfoActivity.class);
        waitFor(() -> !"".equals(field(sex, "avatarImage")));
        click(sex, R.id.btn_sex_man);
        click(sex, R.id.af_tv_menu);
        waitFor(sex::isFinishing);
        assertEquals("保存成功", toast());
        assertEquals(info.imgurl + "|小红|1", user(phone).getString("image") + "|" + user(phone).getString("nickName") + "|" + user(phone).getString("sex"));
    }
}
