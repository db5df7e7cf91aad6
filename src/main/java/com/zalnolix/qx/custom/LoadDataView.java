package com.zalnolix.qx.custom;

import android.content.Context;
import android.view.View;

import com.zalnolix.qx.utils.LoadDataViewNew;
import com.zalnolix.qx.utils.ViewStatus;

/**
 * State wrapper (content / loading / error / empty / no network) around a content view, on
 * LoadDataViewNew; each call shows its state even after an earlier success.
 */
public class LoadDataView extends LoadDataViewNew {

    public interface LoadDataInterface {
        void getNetData();
    }

    public LoadDataView(Context context, View contentView, LoadDataInterface callback) {
        super(context, contentView);
    }

    /**
     * Every public load method goes through here, so setFirstLoad always runs before the status
     * change. Calling changeStatusView directly would skip that.
     */
    private void show(ViewStatus status) {
        setFirstLoad();
        changeStatusView(status);
    }

    public void loadStart() {
        show(ViewStatus.START);
    }

    public void loadSuccess() {
        show(ViewStatus.SUCCESS);
    }

    public void loadError() {
        show(ViewStatus.FAILURE);
    }

    public void loadNoData() {
        show(ViewStatus.EMPTY);
    }

    public void loadNotNetwork() {
        show(ViewStatus.NOTNETWORK);
    }
}
