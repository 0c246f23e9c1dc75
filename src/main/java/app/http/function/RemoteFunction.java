package app.http.function;

import com.velvafen.basic.module.color.DdRequestType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

/**
 * 标记接口方法对应的函数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@kotlin.annotation.Retention
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.FUNCTION)
public @interface RemoteFunction {
    //函数标识id, 必传
    String functionId();
    //function的类型, 默认是color函数
    DdRequestType type() default DdRequestType.COLOR;
    //是否需要展开参数到url中
    boolean expandParamsOnUrl() default false;
    //版本
    String version() default "-1";
}
