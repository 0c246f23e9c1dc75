package app.http.function;

import com.velvafen.basic.module.color.DdRequestType;

import java.lang.reflect.Method;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Invocation;

public final class FunctionRequests {
    
    /**
     * 查找方法注解
     */
    @Nullable
    public static final RemoteFunction findFunctionAnnotation(@NotNull Request request) {
        // The Invocation tag is what links the OkHttp request to the interface method; requests
        // built without it give null.
        Invocation invocation = request.tag(Invocation.class);
        if (invocation != null) {
            Method method = invocation.method();
            if (method != null) {
                return method.getAnnotation(RemoteFunction.class);
            }
        }
        return null;
    }
    
    /**
     * 是否是color函数
     */
    public static final boolean isColorFunction(@NotNull Request request) {
        boolean hasFunctionId;
        RemoteFunction annotation = findFunctionAnnotation(request);
        if (annotation != null) {
            CharSequence functionId = annotation.functionId();
            // A color function needs a non-empty functionId and type COLOR; both checks must pass.
            if (functionId != null && functionId.length() > 0) {
                hasFunctionId = true;
            } else {
                hasFunctionId = false;
            }
    
            if (hasFunctionId && annotation.type() == DdRequestType.COLOR) {
                return true;
            }
        }
        return false;
    }
}
