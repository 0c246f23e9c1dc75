/*
 * Presenter for order groups that sends each request through the LandApiService taken from
 * ApiContainer and reports back to an OrderGroupView2. Loading the list goes to showGroups, and
 * both changing a group by operation type and saving name, remark and tags end in
 * refreshAfterUpdate. Deleting goes through a confirmation dialog that calls operateGroup with
 * type 2. Each success callback fetches the view again and skips it when null, because the view
 * can be detached before the response arrives.
 */
package land.ordergroup.presenter;

import android.app.Activity;

import app.dialog.callback2.BaseDialogHelper;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.util3.AppContextHolder;
import app.util3.EventParams;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.OrderGroupItem;
import com.pelbeza.commons.view.DDToast;

import java.util.List;

import app.base.mvp.BasePresenter;

import land.api.LandApiService;
import land.ordergroup.contract.OrderGroupView2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderGroupPresenter extends BasePresenter<OrderGroupView2> {

  /**
   * The list is handed to showGroups as received, which may be null, and empty or null results are
   * not filtered.
   */
  public final void loadGroups() {
    LandApiService apiService =
        ApiContainer.getInstance().getService(LandApiService.class);
    apiService.getOrderGroupList().execute(getMvpView(),
        new DadaProgressSubscriber<List<OrderGroupItem>>(getMvpView()) {

          @Override
          public void onDadaSuccess(@Nullable List<OrderGroupItem> t) {
            OrderGroupView2 view = OrderGroupPresenter.this.getMvpView();
            if (view != null) {
              view.showGroups(t);
            }
          }
        });
  }

  /**
   * Sends opType and id as request parameters. The delete dialog calls this with opType 2.
   */
  public final void operateGroup(int opType, long id) {
    LandApiService apiService =
        ApiContainer.getInstance().getService(LandApiService.class);
    apiService.changeOrderGroup(
        EventParams.factory.empty().put("opType", opType).put("id", id).getParams()).execute(
        this.getMvpView(), new DadaProgressSubscriber<String>(this.getMvpView()) {

          @Override
          public void onDadaSuccess(@Nullable String t) {
            OrderGroupView2 view = OrderGroupPresenter.this.getMvpView();
            if (view != null) {
              view.refreshAfterUpdate();
            }
          }
        });
  }

  public final void saveGroup(@NotNull OrderGroupItem group) {
    // Name, remark and tags are always sent, while the id is added below.
    EventParams pojo =
        EventParams.factory.empty().put("name", group.getName()).put("remark", group.getRemark())
            .put("groupTags", group.getGroupTags());
    // The id is sent only when it is neither null nor 0, so a group with id 0 is saved without an
    // id field.
    if (group.getId() != null) {
      Long id = group.getId();
      if (id == null || id != 0L) {
        pojo.put("id", group.getId());
      }
    }
    LandApiService apiService =
        ApiContainer.getInstance().getService(LandApiService.class);
    apiService.updateOrderGroup(pojo.getParams()).execute(this.getMvpView(),
        (new DadaProgressSubscriber<String>(this.getMvpView()) {
          @Override
          public void onDadaSuccess(@Nullable String data) {
            // Shows the save-success toast before asking the view to refresh.
            DDToast.Companion.showToast(R.string.save_success);
            OrderGroupView2 view = OrderGroupPresenter.this.getMvpView();
            if (view != null) {
              view.refreshAfterUpdate();
            }
          }
        }));
  }

  /**
   * Alert dialog with one confirm button and a cancel button, built from application-context
   * strings, whose message is aligned to the start and which a touch outside does not dismiss.
   */
  public final void showDeleteDialog(@NotNull Activity context, long groupId) {
    (new MultiDialogView.Builder(context)).setStyle(MultiDialogView.Style.Alert)
        .setIconType(2)
        .setTag("showLandDeleteOrderGroupDialog")
        .setTitle(AppContextHolder.Companion.getContext().
            getString(R.string.land_order_group_delete))
        .setMessage(
            AppContextHolder.Companion.getContext().getString(
                R.string.land_order_group_delete_dialog_msg))
        // Gravity.START
        .setMessageGravity(8388611)
        .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
        .setOtherButtons(AppContextHolder.Companion.getContext().
                getString(R.string.confirm))
        .setCancelText(AppContextHolder.Companion.getContext()
            .getString(R.string.cancel))
        .setItemClickListener(new BaseDialogHelper() {
          @Override
          public void onDialogItemClick(@NotNull Object tag, int index) {
            // Index 0 is the single button passed to setOtherButtons, which is confirm. It deletes
            // the group through operateGroup with type 2.
            if (index == 0) {
              OrderGroupPresenter.this.operateGroup(2, groupId);
            }
          }
        }).create().setTouchOutsideCancel(false).show();
  }
}
