/*
 * Checks the login form's input checks in order, and the verify code button's 60-second countdown.
 * The countdown is run by moving Robolectric's main looper clock forward instead of waiting.
 */
package cn.melvirio.amusehouse.framework;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.home.MainTest;
import cn.melvirio.amusehouse.ui.LoginActivity;
import cn.melvirio.amusehouse.ui.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 登录页的手机号检查, 验证码页的 60 秒倒计时 */
public class RulesTest extends MainTest {

    @Test
    public void loginChecksThePhoneNumber() {
        LoginActivity login = start(LoginActivity.class);
        // Each case is phone, password, and expected toast. Ten digits, a leading 12, and a letter
        // all fail the format check. The last case passes the local checks, so the answer comes
        // from the backend.
        String[][] cases = {{"", "123456", "请输入手机号"}, {"1380000000", "123456", "请输入正确的手机号"},
                {"12800000000", "123456", "请输入正确的手机号"},
                {"1380000000a", "123456", "请输入正确的手机号"}, {"13800000000", "", "请输入密码"},
                // 号码合格才去后台
                {"19912345678", "123456", "该手机号未注册"}};
        for (String[] c : cases) {
            type(login, R.id.et_login_phone, c[0]);
            type(login, R.id.et_login_pwd, c[1]);
            // Clears the previous case's toast before this click.
            ShadowToast.reset();
            click(login, R.id.tv_login_ok);
            waitToast(c[2]);
        }
        assertFalse(login.isFinishing());
    }

    @Test
    public void verifyCodeCountsDownSixtySeconds() {
        RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("type", 2));
        TextView button = (TextView) reg.findViewById(R.id.tv_login_code);
        click(reg, R.id.tv_login_code);
        waitToast("请输入手机号");
        type(reg, R.id.et_login_phone, "1390000002");
        click(reg, R.id.tv_login_code);
        waitToast("请输入正确的手机号");
        assertTrue(button.isEnabled());
        // An invalid number sends no SMS: nothing is stored for it under type "2".
        assertNull(server.smsCode("1390000002", "2"));
        type(reg, R.id.et_login_phone, "13900000021");
        click(reg, R.id.tv_login_code);
        waitFor(() -> !button.isEnabled());
        assertNotNull(server.smsCode("13900000021", "2"));
        assertEquals("60秒后重新获取", button.getText().toString());
        // Runs 30 seconds of the countdown's delayed steps: 60 becomes 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重新获取", button.getText().toString());
        assertFalse(button.isEnabled());
        // Another 30 seconds ends the countdown. The button is enabled again with its first text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}
