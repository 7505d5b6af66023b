/*
 * Wraps one shared OkHttpClient and turns URL parameters, form maps, JSON text, files, byte
 * arrays, bitmaps and multipart pieces into requests that all go through request(). request()
 * sends a GET when the body is null and a POST otherwise, and enqueues the call so that nothing
 * blocks or returns a response. Results reach the caller only through the Callback, which OkHttp
 * runs on its own worker threads. The client is built when the class loads and can be replaced at
 * any time by init().
 */
package com.quamerio.zhuangshilian.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OKHttp3
 */
public class OkHttp3Util {
    /**
     * MIME type strings that are passed to MediaType.parse when request bodies are built.
     */
    private static final String TYPE_TEXT = "text/plain";
    private static final String TYPE_TEXT_HTML = "text/html";
    private static final String TYPE_TEXT_CSS = "text/css";
    private static final String TYPE_AUDIO_MPEG = "audio/mpeg";
    private static final String TYPE_VIDEO_MPEG = "video/mpeg";
    private static final String TYPE_APPLICATION_XML = "application/xml";
    private static final String TYPE_APPLICATION_JSON = "application/json";
    private static final String TYPE_APPLICATION_ALL = "application/octet-stream";
    private static final String TYPE_IMAGE = "image/*";
    private static final String TYPE_IMAGE_JPEG = "image/jpeg";
    private static final String TYPE_IMAGE_GIF = "image/gif";
    private static final String TYPE_IMAGE_PNG = "image/png";
    private static final String TYPE_IMAGE_BMP = "image/bmp";


    /**
     * 用于创建全局的OkHttpClient
     */
    private static OkHttpClient mClient;

    /**
     * 类加载时以默认缓存目录、缓存大小和超时时间初始化
     */
    static {
        // At class load the cache goes in an OkHttp folder at the root of external storage; 12 *
        // 1024 * 1024 is 12582912 bytes, and 5000 is the connect timeout in milliseconds.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "OkHttp");
        init(cacheDir, 12 * 1024 * 1024, 5000);
    }

    /**
     * 全局初始化
     *
     * @param cache  用于缓存的File建议使用{@link Environment#getExternalStorageDirectory()}
     * @param size   缓存大小 建议 {@code 12 * 1024 * 1024}
     * @param millis 客户端连接超时时间
     */
    public static void init(File cache, long size, int millis) {
        // Each call builds a new client and replaces the shared one. Calls already enqueued keep
        // the old client, and later calls get the new cache and timeout. Only the connect timeout
        // is set, so read and write timeouts keep OkHttp's defaults.
        mClient = new OkHttpClient.Builder()
                .cache(new Cache(cache, size))
                .connectTimeout(millis, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 获取OkHttpClient
     *
     * @return 全局的client
     */
    public static OkHttpClient getClient() {
        return mClient;
    }

    /**
     * 执行GET请求
     *
     * @param url      请求的链接
     * @param params   附带的参数
     * @param callback 处理结果回调
     */
    public static void get(@NonNull String url, Map<String, ?> params, Callback callback) {
        // A null map skips rewriting, and an empty map also leaves the URL unchanged because
        // appendParamsToUrl checks the size.
        if (params != null) {
            url = appendParamsToUrl(url, params);
        }
        get(url, callback);
    }

    public static void get(@NonNull String url, Callback callback) {
        Log.d("OkHttp3Util", "get: url=" + url);
        // A null body makes request() build a GET.
        request(url, null, callback);
    }

    /**
     * 执行POST请求，这里数据的传递是表单形式，相当于{@code <form></form >}
     *
     * @param url      请求的链接
     * @param params   表单提交数据的Map集合
     * @param callback 处理结果回调
     */
    public static void post(@NonNull String url, Map<String, String> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // Entries with null values are left out of the form. With a null or empty map the form
        // body is empty, and the request is still sent as a POST.
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        request(url, builder.build(), callback);
    }

    /**
     * 执行POST请求，这里数据类型为JSON
     *
     * @param url      请求的链接
     * @param json     JSON数据
     * @param callback 处理结果回调
     */
    public static void postJson(@NonNull String url, @NonNull String json, Callback callback) {
        MediaType mediaType = MediaType.parse(TYPE_APPLICATION_JSON);
        // The JSON text is sent as it is, labelled application/json.
        RequestBody requestBody = RequestBody.create(mediaType, json);
        request(url, requestBody, callback);
    }

    /**
     * 执行POST，这里上传一张图片
     *
     * @param url      请求的链接
     * @param image    图片文件
     * @param callback 处理结果回调
     */
    public static void postImage(@NonNull String url, @NonNull File image, Callback callback) {
        // Delegates with no extra form fields.
        postImage(url, image, null, callback);
    }

    /**
     * 执行POST请求，这里上传一张图片，同时添加图片的属性
     *
     * @param url      请求的链接
     * @param image    图片文件
     * @param formMap  图片的属性集合
     * @param callback 处理结果回调
     */
    public static void postImage(@NonNull String url, @NonNull File image, Map<String, String> formMap
            , Callback callback) {
        MediaType mediaType = MediaType.parse(TYPE_IMAGE);
        RequestBody requestBody = RequestBody.create(mediaType, image);
        //这里采用addPart()方式，是防止后台不采用FormData方式来获取图片
        MultipartBody.Builder builder = new MultipartBody.Builder().addPart(requestBody);
        if (formMap != null) {
            for (Map.Entry<String, String> entry : formMap.entrySet()) {
                // Entries with a null or empty key are skipped. Their values are added after the
                // image part, in the map's iteration order.
                if (!TextUtils.isEmpty(entry.getKey())) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        MultipartBody multipartBody = builder.build();
        request(url, multipartBody, callback);
    }

    /**
     * 执行POST请求，这里上传一个Bitmap对象为图片
     *
     * @param url      请求的链接
     * @param bitmap   Bitmap对象
     * @param callback 处理结果回调
     */
    public static void postBitmapImage(@NonNull String url, @NonNull Bitmap bitmap, Callback callback) {
        // The bitmap is sent as PNG data, which carries its size and format.
        byte[] image = getBytesFromBitmap(bitmap);
        // The PNG bytes are sent as a raw body rather than as a multipart part.
        MediaType mediaType = MediaType.parse(TYPE_IMAGE_PNG);
        RequestBody requestBody = RequestBody.create(mediaType, image);
        request(url, requestBody, callback);
    }

    /**
     * 执行POST请求，这里上传一张图片数组
     *
     * @param url      请求的链接
     * @param image    图片的byte数组类型
     * @param callback 处理结果回调
     */
    public static void postImage(@NonNull String url, @NonNull byte[] image, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE), image);
        request(url, requestBody, callback);
    }

    /**
     * 执行POST请求，这里上传一张图片，图片的格式为PNG
     *
     * @param url      请求的链接
     * @param image    PNG图片数组
     * @param callback 处理结果回调
     */
    public static void postPNG(@NonNull String url, @NonNull byte[] image, Callback callback) {
        // The same raw upload as the byte-array postImage, differing only in the image/png label.
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE_PNG), image);
        request(url, requestBody, callback);
    }

    /**
     * 执行POST请求，这里上传一张图片，图片的格式为JPG
     *
     * @param url      请求的链接
     * @param image    JPG图片数组
     * @param callback 处理结果回调
     */
    public static void postJPG(@NonNull String url, @NonNull byte[] image, Callback callback) {
        // Labels the bytes image/jpeg without checking that they are JPEG data.
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE_JPEG), image);
        request(url, requestBody, callback);
    }

    /**
     * 执行POST请求，这里上传一个文件
     *
     * @param url      请求的链接
     * @param content  文件
     * @param callback 处理结果的回调
     */
    public static void postFile(@NonNull String url, @NonNull File content, Callback callback) {
        // The whole file is sent as application/octet-stream, with no file name or form field
        // attached.
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_APPLICATION_ALL), content);
        request(url, requestBody, callback);
    }

    /**
     * 执行POST请求
     *
     * @param url       请求的链接
     * @param params    请求所附带参数的Map集合
     * @param headers   请求的请求头
     * @param body      请求的内容主体
     * @param bodies    请求的内容主体集合
     * @param parts     请求的Part列表
     * @param callback  处理结果回调
     */
    public static void post(@NonNull String url, Map<String, String> params, Headers headers, RequestBody body
            , List<RequestBody> bodies, List<MultipartBody.Part> parts, Callback callback) {
        // Parts are appended in a fixed order: form fields, then the headers-and-body part, then
        // the loose bodies, then the prebuilt parts. The server receives them in that order.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        //添加参数
        if (params != null && params.size() > 0) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        // Headers and body together form a single part; this branch runs when either of them is
        // present.
        if (headers != null || body != null) {
            //添加请求的头部信息
            builder.addPart(headers, body);
        }
        if (bodies != null && bodies.size() > 0) {
            //添加请求的内容集合
            for (RequestBody requestBody : bodies) {
                builder.addPart(requestBody);
            }
        }
        if (parts != null && parts.size() > 0) {
            //添加请求的Part列表
            for (MultipartBody.Part part : parts) {
                builder.addPart(part);
            }
        }
        // At least one of params, headers/body, bodies or parts must add a part, because OkHttp's
        // multipart builder throws IllegalStateException when it has none.
        RequestBody requestBody = builder.build();
        request(url, requestBody, callback);
    }

    /**
     * 进行网络请求
     *
     * @param url         请求的链接
     * @param requestBody RequestBody对象
     * @param callback    处理回调结果的回调
     */
    public static void request(@NonNull String url, @Nullable RequestBody requestBody, Callback callback) {
        // A null or empty URL returns silently, and the callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The fallback client uses the external storage root itself as its cache directory, not
        // the OkHttp subfolder chosen at class load.
        if (mClient == null) {
            init(Environment.getExternalStorageDirectory(), 12 * 1024 * 1024, 5000);
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Without a body the builder keeps its default GET method; any body turns the request into
        // a POST.
        if (requestBody != null) {
            builder.post(requestBody);
        }
        Request request = builder.build();
        Call call = mClient.newCall(request);
        // enqueue returns at once. onResponse or onFailure runs later on an OkHttp thread, so UI
        // work has to be posted back, for example through ThreadPoolUtil.runOnMainThread.
        call.enqueue(callback);
    }

    /**
     * 在URL上附加字符串类型的参数
     *
     * @param url    请求的链接
     * @param params 请求的参数的Map集合
     * @return 返回附带参数后的URL
     */
    private static String appendParamsToUrl(String url, Map<String, ?> params) {
        // With an empty URL or no parameters, the URL is returned unchanged.
        if (!TextUtils.isEmpty(url) && params != null && params.size() > 0) {
            // Example: "a/b" with {x=1} becomes "a/b?", then "a/b?x=1&", and the trailing & is cut
            // to give "a/b?x=1".
            if (!url.contains("?")) {
                url = url + "?"; // 先把url变成以 ? 结尾
            }
            if (url.endsWith("?") || url.endsWith("&")) {
                StringBuilder urlBuilder = new StringBuilder(url);
                // Pairs follow the map's key iteration order, so their order is whatever that map
                // yields.
                Iterator<String> ite = params.keySet().iterator();
                while (ite.hasNext()) {
                    String key = ite.next();
                    // Keys are appended without encoding; only values go through Uri.encode.
                    urlBuilder.append(key);
                    urlBuilder.append("=");
                    // Values go in as their URL-encoded toString text; a null value appears as
                    // "null".
                    urlBuilder.append(Uri.encode(String.valueOf(params.get(key))));
                    urlBuilder.append("&");
                }
                url = urlBuilder.toString(); //去掉最后的 &
                url = url.substring(0, url.length() - 1);
            } else {
                // The URL already holds a query that does not end in ? or &, such as "a?y=2". Each
                // pair is therefore prefixed with &, giving "a?y=2&x=1".
                StringBuilder urlBuilder = new StringBuilder(url);
                Iterator<String> ite = params.keySet().iterator();
                while (ite.hasNext()) {
                    String key = ite.next();
                    urlBuilder.append("&");
                    urlBuilder.append(key);
                    urlBuilder.append("=");
                    urlBuilder.append(Uri.encode(String.valueOf(params.get(key))));
                }
                url = urlBuilder.toString();
            }
        }
        return url;
    }

    /**
     * 将Bitmap对象转换为byte数组
     *
     * @param bitmap Bitmap对象
     * @return 返回对应Bitmap的byte数组
     */
    private static byte[] getBytesFromBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 100 has no effect here, because PNG is lossless. A null bitmap returns null
            // instead of bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
        return null;
    }

}
