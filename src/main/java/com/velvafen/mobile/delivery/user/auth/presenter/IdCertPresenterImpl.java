package com.velvafen.mobile.delivery.user.auth.presenter;

import app.common.permission.ImageUploadUtils;
import app.net.subscriber.DadaProgressSubscriber;

import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.CertUpdate;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.rest.CertDataSource;
import com.velvafen.mobile.delivery.rest.CertRouter;
import com.velvafen.mobile.delivery.user.auth.contract.idcert.IdCertPresenter;
import com.velvafen.mobile.delivery.user.auth.contract.idcert.IdCertView;
import com.pelbeza.commons.tools.ChainMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the courier's ID record (with the reason a review refused it) into the ID check screen,
 * and submits the record it filled in: photos still on the phone are uploaded first, then the
 * record names them by their uploaded addresses.
 */
public class IdCertPresenterImpl implements IdCertPresenter {

    private IdCertView view;
    private final CertDataSource dataSource;
    private final CertRouter router;

    public IdCertPresenterImpl(IdCertView view, CertDataSource dataSource, CertRouter router) {
        this.view = view;
        this.dataSource = dataSource;
        this.router = router;
    }

    @Override
    public void start() {
        if (!Transporter.isLogin()) {
            return;
        }
        dataSource.loadCert().execute(view, new DadaProgressSubscriber<CertUpdate>(view) {
            @Override
            public void onDadaSuccess(CertUpdate certUpdate) {
                if (view != null) {
                    view.onCertLoaded(certUpdate);
                }
            }
        });
    }

    @Override
    public void submit(final CertUpdate update) {
        final List<String> local = new ArrayList<>();
        for (String path : new String[]{update.getId_card_front_photo(), update.getId_card_handhold_photo()}) {
            if (!path.startsWith("http")) {
                local.add(path);
            }
        }
        if (local.isEmpty()) {
            updateCert(update);
            return;
        }
        router.uploadPhotos((ImdadaActivity) view, local, new ImageUploadUtils.SimpleUploadCallback() {
            @Override
            public void onSuccess(List<String> urls) {
                for (int i = 0; i < local.size(); i++) {
                    if (local.get(i).equals(update.getId_card_front_photo())) {
                        update.setId_card_front_photo(urls.get(i));
                    }
                    if (local.get(i).equals(update.getId_card_handhold_photo())) {
                        update.setId_card_handhold_photo(urls.get(i));
                    }
                }
                updateCert(update);
            }

            @Override
            public void onUploadError(String msg) {
            }
        });
    }

    private void updateCert(CertUpdate update) {
        if (view == null) {
            return;
        }
        HashMap<String, Object> params = ChainMap.create("name", update.getName())
                .put("id_card_front_photo", update.getId_card_front_photo())
                .put("id_card_handhold_photo", update.getId_card_handhold_photo())
                .put("id_card_number", update.getId_card_number())
                .put("is_id_card_ocr_passed", update.getIs_id_card_ocr_passed())
                .put("transporter_id", Transporter.getUserId())
                .put("is_scanned_by_ocr", update.getIs_scanned_by_ocr())
                .map();
        dataSource.updateCert(params).execute(view, new DadaProgressSubscriber<String>(view) {
            @Override
            public void onDadaSuccess(String s) {
                if (view != null) {
                    view.gotoMainPage();
                }
            }
        });
    }

    @Override
    public void detach() {
        view = null;
    }
}
