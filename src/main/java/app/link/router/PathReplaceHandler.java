/*
 * ARouter path-replace service that runs every route string and URI through converter chains built
 * in init. Strings go through an identity chain and come back unchanged. A URI with an empty path
 * first gets /DEFAULT/PATH, which DegradeHandler strips again. URIs then pass through the
 * default-path, urging-order and notice converters, in that order.
 */
package app.link.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

/**
 * 路径替换处理
 * 场景：
 * 1.当无法提供正确路由地址时，指向默认页面
 * 2.将部分旧路由地址替换为新地址
 */
@Route(path = "/router/DadaPathReplaceService")
public class PathReplaceHandler implements PathReplaceService {

    /**
     * Both chains stay null until init runs, so forString and forUri need init to run first.
     */
    public ConverterChain<String> stringConverters;
    public ConverterChain<Uri> uriConverters;

    @Override
    public String forString(String path) {
        return stringConverters.convert(path);
    }

    @Override
    public Uri forUri(Uri url) {
        if (TextUtils.isEmpty(url.getPath())) {
            url = url.buildUpon().appendEncodedPath("DEFAULT/PATH").build();
        }
        return uriConverters.convert(url);
    }

    /**
     * 路由替换逻辑
     */
    @Override
    public void init(Context context) {
        stringConverters = new ConverterChain<String>();
        stringConverters.addConverter(new IdentityConverter());
        uriConverters = new ConverterChain<Uri>();
        // The order matters because each converter sees the path produced by the ones before it.
        uriConverters.addConverter(new DefaultPathConverter());
        uriConverters.addConverter(new UrgingOrderConverter());
        uriConverters.addConverter(new NoticeActivityConverter());
    }
}
