/*
 * Holds direct references to the views of the business district map dialog layout: a map view,
 * image views for close, locate and zoom, and several text views. inflate and inflateAndAttach
 * inflate that layout and pass the result to bind. bind looks up each child by id and builds the
 * holder, throwing if any child is absent. Callers then reach the views through the public fields,
 * and getRoot returns the outer LinearLayout.
 */
package app.resident.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.resident.R;

public final class BusinessDistrictMapBinding {
    /**
     * The view that was passed to bind, cast to LinearLayout.
     */
    public final LinearLayout rootView;
    public final ImageView ivBdMapClose;
    public final ImageView ivBdMapLocate;
    public final ImageView ivBdMapZoomIn;
    public final ImageView ivBdMapZoomOut;
    public final LinearLayout llBdMapZoom;
    public final TextureMapView mapView;
    public final TextView tvBdMapArrived;
    public final TextView tvBdMapLater;
    public final TextView tvBdMapSubTitle;
    public final TextView tvBdMapTitle;

    /**
     * Only stores the given views, with no lookup or null check; bind supplies them after checking
     * each one.
     */
    public BusinessDistrictMapBinding(LinearLayout linearLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout2, TextureMapView textureMapView, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = linearLayout;
        this.ivBdMapClose = imageView;
        this.ivBdMapLocate = imageView2;
        this.ivBdMapZoomIn = imageView3;
        this.ivBdMapZoomOut = imageView4;
        this.llBdMapZoom = linearLayout2;
        this.mapView = textureMapView;
        this.tvBdMapArrived = textView;
        this.tvBdMapLater = textView2;
        this.tvBdMapSubTitle = textView3;
        this.tvBdMapTitle = textView4;
    }

    /**
     * Looks up the ten children in a fixed order, with each lookup nested inside the previous null
     * check, so the first missing view stops the search. The id variable holds the last id tried:
     * if iv_bd_map_close is found but iv_bd_map_locate is not, the throw below names the locate
     * id. The root must be a LinearLayout, or the final cast fails with ClassCastException.
     */
    public static BusinessDistrictMapBinding bind(View view) {
        int id = R.id.iv_bd_map_close;
        ImageView imageView = (ImageView) view.findViewById(id);
        if (imageView != null) {
            id = R.id.iv_bd_map_locate;
            ImageView imageView2 = (ImageView) view.findViewById(id);
            if (imageView2 != null) {
                id = R.id.iv_bd_map_zoom_in;
                ImageView imageView3 = (ImageView) view.findViewById(id);
                if (imageView3 != null) {
                    id = R.id.iv_bd_map_zoom_out;
                    ImageView imageView4 = (ImageView) view.findViewById(id);
                    if (imageView4 != null) {
                        id = R.id.ll_bd_map_zoom;
                        LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
                        if (linearLayout != null) {
                            id = R.id.mapView;
                            TextureMapView textureMapView = (TextureMapView) view.findViewById(id);
                            if (textureMapView != null) {
                                id = R.id.tv_bd_map_arrived;
                                TextView textView = (TextView) view.findViewById(id);
                                if (textView != null) {
                                    id = R.id.tv_bd_map_later;
                                    TextView textView2 = (TextView) view.findViewById(id);
                                    if (textView2 != null) {
                                        id = R.id.tv_bd_map_sub_title;
                                        TextView textView3 = (TextView) view.findViewById(id);
                                        if (textView3 != null) {
                                            id = R.id.tv_bd_map_title;
                                            TextView textView4 = (TextView) view.findViewById(id);
                                            if (textView4 != null) {
                                                return new BusinessDistrictMapBinding((LinearLayout) view, imageView, imageView2, imageView3, imageView4, linearLayout, textureMapView, textView, textView2, textView3, textView4);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line runs only when some lookup returned null; getResourceName turns the int id
        // into its full package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static BusinessDistrictMapBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent, so the inflated root gets no layout params from a parent and is
        // not attached.
        return inflateAndAttach(layoutInflater, null, false);
    }

    public static BusinessDistrictMapBinding inflateAndAttach(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflates with attachToRoot false, so a parent, if given, only supplies layout params;
        // attaching is done separately below.
        View inflate = layoutInflater.inflate(R.layout.dialog_business_district_map, viewGroup, false);
        // When z is true, viewGroup must be non-null, because addView is called on it directly.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
