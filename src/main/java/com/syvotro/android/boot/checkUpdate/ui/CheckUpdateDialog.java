/*
 * Shows the new version name with cancel and update buttons. Either button removes every
 * CheckUpdateDialog from box 0 of Boxes. The update button then starts UpdateService with the app
 * name and download URL taken from the CheckUpdateEntity given to the constructor, and shows a
 * toast.
 */
package com.syvotro.android.boot.checkUpdate.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.checkUpdate.UpdateService;
import com.syvotro.android.boot.checkUpdate.entity.CheckUpdateEntity;
import com.syvotro.android.boot.utils.ToastUtil;

public class CheckUpdateDialog extends GuiPiece implements View.OnClickListener {
    private TextView tv_update_content;
    private Button bt_update_cancle;
    private Button bt_update_commit;
    private CheckUpdateEntity mEntity;

    public CheckUpdateDialog(CheckUpdateEntity searchResultEntity) {
        this.mEntity = searchResultEntity;
    }

    @Override
    public int layout() {
        return R.layout.check_update_dialog;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // initView reads the inherited view field, so it runs after super.onCreateView.
        initView(view);
        // With versionName 2.1 the message embeds ver.2.1 between the fixed prefix and the
        // confirmation question.
        tv_update_content.setText("检查到新版本 ver." + mEntity.versionName + "，确定要立即更新吗？");
    }

    private void initView(View view) {
        tv_update_content = (TextView) view.findViewById(R.id.tv_update_content);
        bt_update_cancle = (Button) view.findViewById(R.id.bt_update_cancle);
        bt_update_commit = (Button) view.findViewById(R.id.bt_update_commit);

        // Both buttons share this listener; onClick tells them apart by view id.
        bt_update_cancle.setOnClickListener(this);
        bt_update_commit.setOnClickListener(this);
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Closing happens before the id check, so cancel and update both dismiss every
        // CheckUpdateDialog in box 0, not only this instance.
        for (GuiPiece piece : Boxes.getInstance().getBox(0).getPieces()) {
            if (piece instanceof CheckUpdateDialog) {
                Boxes.getInstance().getBox(0).remove(piece);
            }
        }
        switch (v.getId()) {
            case R.id.bt_update_commit:
                downloadNewestAPK();
                break;
            // Cancel and any other id only close the dialog.
            default:
                break;
        }
    }

    /*下载apk*/
    private void downloadNewestAPK() {
        Intent mIntent = new Intent(getContext(), UpdateService.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras pass the app name and download URL to the service under the keys appname and
        // updateurl.
        mIntent.putExtra("appname", mEntity.appName);
        mIntent.putExtra("updateurl", mEntity.appUrl);
        getContext().startService(mIntent);

        ToastUtil.showToast(getContext(), "开始下载");
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }
}
