// Stand-in for ShareSDK's one-key-share customize callback (obfuscated name kept; a = onShare).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface p {
    void a(Platform platform, Platform.ShareParams params);
}
