package cn.fenvonor.yangsheng.context;

import android.webkit.WebChromeClient;

/**
 * 应用内网页的 WebChromeClient，使用默认行为
 */
public class AppWebChromeClient extends WebChromeClient {
}
