/*
 * Binds a layout whose root is a ResidentSmartRefreshLayout holding a banner and a RecyclerView
 * list; bind checks both children and throws, naming the first missing id.
 */
package app.resident.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.view.ResidentSmartRefreshLayout;

public final class ResidentListBinding {
    public final BannerView banner;
    public final RecyclerView rvResidentList;
    /**
     * rootView and srlResidentHome are the same refresh layout when built through bind.
     */
    public final ResidentSmartRefreshLayout rootView;
    public final ResidentSmartRefreshLayout srlResidentHome;

    /**
     * bind passes the root as both the first and the fourth parameter; the constructor stores them
     * without checks.
     */
    public ResidentListBinding(ResidentSmartRefreshLayout residentSmartRefreshLayout, BannerView bannerView, RecyclerView recyclerView, ResidentSmartRefreshLayout residentSmartRefreshLayout2) {
        this.rootView = residentSmartRefreshLayout;
        this.srlResidentHome = residentSmartRefreshLayout2;
        this.banner = bannerView;
        this.rvResidentList = recyclerView;
    }

    public static ResidentListBinding bind(View view) {
        int id = R.id.banner_resident;
        BannerView bannerView = (BannerView) view.findViewById(id);
        if (bannerView != null) {
            id = R.id.rv_resident_list;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
            if (recyclerView != null) {
                // The root is cast only after both child lookups succeed, so a root of another
                // type fails here with ClassCastException.
                ResidentSmartRefreshLayout residentSmartRefreshLayout = (ResidentSmartRefreshLayout) view;
                return new ResidentListBinding(residentSmartRefreshLayout, bannerView, recyclerView, residentSmartRefreshLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
