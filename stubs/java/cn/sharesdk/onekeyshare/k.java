// Stand-in for ShareSDK's one-key-share theme enum (obfuscated name kept).
package cn.sharesdk.onekeyshare;

public enum k {
    CLASSIC
}
