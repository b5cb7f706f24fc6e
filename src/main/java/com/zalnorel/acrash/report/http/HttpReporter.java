/*
 * Sends a crash report as a URL-encoded form POST to a configured address. The caller sets the
 * URL, three parameter names and any extra parameters through chained setters. sendReport builds
 * the body in a fixed order: the first value, the second value, the full stack trace, then the
 * extras. It writes the body, then reads the response. Any failure is printed and ignored, so the
 * caller is never told whether the report arrived.
 */
package com.zalnorel.acrash.report.http;

import android.content.Context;

import com.zalnorel.acrash.report.CrashReporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 *
 *          错误Http工具类
 *
 */
public class HttpReporter extends CrashReporter {

    /**
     * Target address. A null or malformed value makes new URL throw, and nothing is sent.
     */
    private String url;
    /**
     * The three names below label the first value, the second value and the stack trace. If a name
     * is null or blank, its value is left out.
     */
    private String firstKey;
    private String secondKey;
    private String thirdKey;
    /**
     * These extra pairs are added after the standard fields, with no blank check on their keys.
     */
    private Map<String, String> extraParams;

    public HttpReporter(Context context) {
        super(context);
    }

    @Override
    protected void sendReport(String firstParam, String secondParam, Throwable throwable) {
        URLConnection conn = null;
        PrintWriter out = null;
        try {
            URL realUrl = new URL(url);
            //https连接使用系统默认的证书与域名校验
            conn = realUrl.openConnection();

            //设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            // These headers are fixed for every report, whatever the URL.
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            //发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            // setDoInput lets the response stream be read once the body has been written.
            conn.setDoInput(true);
            // The body is built in full before the output stream is opened.
            StringBuffer content = new StringBuffer();
            // Trimming before the comparison means a key of only spaces counts as blank.
            if (firstKey != null && !firstKey.trim().equalsIgnoreCase("")) {
                appendParam(content, firstKey, firstParam);
            }
            if (secondKey != null && !secondKey.trim().equalsIgnoreCase("")) {
                appendParam(content, secondKey, secondParam);
            }
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            // Each cause in the chain is printed after the main trace, into the same buffer.
            Throwable t = throwable.getCause();
            while (t != null) {
                t.printStackTrace(pw);
                t = t.getCause();
            }
            pw.close();
            // The whole trace is sent as a single parameter value, newlines included once encoded.
            String stackTrace = sw.toString();
            if (thirdKey != null && !thirdKey.trim().equalsIgnoreCase("")) {
                appendParam(content, thirdKey, stackTrace);
            }
            //附加参数
            if (extraParams != null) {
                // These pairs go out in the map's iteration order.
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    appendParam(content, entry.getKey(), entry.getValue());
                }
            }
            //获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            //发送请求参数
            out.print(content);
            //flush输出流的缓冲
            out.flush();
            //读取响应以完成请求
            conn.getInputStream().close();
        } catch (Exception e) {
            // Network and encoding failures end up here. The report is lost and the exception is
            // only printed.
            e.printStackTrace();
        } finally {
            // The writer is closed even after a failure, once it has been opened.
            if (out != null) {
                out.close();
            }
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each setter returns this, so the calls can be chained.
     */
    public HttpReporter setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getFirstKey() {
        return firstKey;
    }

    public HttpReporter setFirstKey(String firstKey) {
        this.firstKey = firstKey;
        return this;
    }

    public String getSecondKey() {
        return secondKey;
    }

    public HttpReporter setSecondKey(String secondKey) {
        this.secondKey = secondKey;
        return this;
    }

    public String getThirdKey() {
        return thirdKey;
    }

    public HttpReporter setThirdKey(String thirdKey) {
        this.thirdKey = thirdKey;
        return this;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public HttpReporter setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
        return this;
    }
    /**
     * 添加一个参数，规则为name=value
     */
    private synchronized void appendParam(StringBuffer content, String name, String value) {
        try {
            if(content == null) throw new NullPointerException();
            // The '&' separator is added only when a pair is already present, so the body never
            // starts with '&'.
            if (content.length() != 0) content.append("&");
            content.append(URLEncoder.encode(name, "UTF-8"));
            content.append('=');
            content.append(URLEncoder.encode(value, "UTF-8"));
        } catch (Exception e) {
            // An encoding failure is printed, and the caller carries on with the body built so
            // far.
            e.printStackTrace();
        }

    }
}
