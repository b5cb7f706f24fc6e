package cn.fenvonor.yangsheng.util;

/**
 * 服务器返回的 HTML 在 Html.fromHtml 取纯文本（分享文字）前的清理
 */
public class HtmlUtils {

    /**
     * Drops what Html.fromHtml would otherwise turn into stray text: script and style blocks,
     * comments and images (each image would become an object-replacement character). A null html
     * gives "".
     */
    public static String cleanHtml(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?is)<(script|style)\\b.*?</\\1\\s*>", "")
                .replaceAll("(?s)<!--.*?-->", "")
                .replaceAll("(?i)<img\\b[^>]*>", "");
    }
}
