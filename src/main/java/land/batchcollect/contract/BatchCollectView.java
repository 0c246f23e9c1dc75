package land.batchcollect.contract;

import androidx.annotation.DrawableRes;

import app.mvp.BaseView;

/**
 * 批量揽件View
 */
public interface BatchCollectView extends BaseView {

    /**
     * 刷新订单列表
     */
    void refreshOrderList();

    /**
     * 设置全选ICON
     *
     * @param allSelectedImgRes 全选ICON
     */
    void setSelectAllIcon(@DrawableRes int allSelectedImgRes);

    /**
     * 将未编辑完成的包裹移动至列表顶部后，设置未编辑包裹tip可见性
     *
     * @param uneditedTipVisibility 未编辑包裹tip可见性
     */
    void setBottomVisibility(int uneditedTipVisibility);

    /**
     * 更新已选中包裹数量
     *
     * @param selectedCount 已选中包裹数量
     * @param totalCount    列表包裹数量
     */
    void updateSelectedCount(int selectedCount, int totalCount);

}
