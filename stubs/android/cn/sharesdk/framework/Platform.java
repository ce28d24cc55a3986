// Stand-in for MobTech ShareSDK (closed source, not rebuilt): cn.sharesdk.framework.Platform. Nothing is sent:
// share() reports onComplete(ACTION_SHARE) on the main thread (so "share for a free try" goes on); there is no
// authorisation, and showUser() reports onCancel.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public boolean isAuthValid() {
        // This stub always returns false, unlike ShareSDK, where it reports whether the platform
        // holds a valid authorisation.
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        // This stub sends nothing and always reports success. ShareSDK posts the content to the
        // platform and reports completion, error or cancel according to the outcome.
        report(ACTION_SHARE);
    }

    public void showUser(String account) {
        report(ACTION_USER_INFOR);
    }

    private void report(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (action == ACTION_SHARE) {
                    l.onComplete(Platform.this, action, new HashMap<String, Object>());
                } else {
                    l.onCancel(Platform.this, action);
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }
    }
}
