/*
 * View contract extending BaseView with two sign-in success callbacks and a failure alert whose
 * ApiResponse argument may be null.
 */
package app.delivery.comparison;

import com.velvafen.basic.module.pojo.network.ApiResponse;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface PickingSignInView extends BaseView {
    void onPickingSignInSuccess(); // 取货签到成功
    void pickingSignInSuccess(); // 取货签到成功
    void onDadaFailureAlert(@Nullable ApiResponse<?> apiResponse);
}
