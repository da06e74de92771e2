/*
 * Shows the four stored proxy fields and lets the user change them. Each edit icon opens an
 * InPutPiece, and each delete icon clears its field. Every change is written to
 * ProxySettingSharedPreference straight away and the display is refreshed from it, so Cancel only
 * closes the piece and keeps earlier edits. Confirm reads the stored values back, builds an
 * HttpRequestConfig and merges it into the shared HTTP tool, but only when the port parses as an
 * int.
 */
package com.melvenex.canteen.proxy_setting.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.melvenex.canteen.http.R;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.proxy_setting.sp.ProxySettingSharedPreference;
import com.melvenex.http.all.singleton.HttpTools;

public class ProxySettingPiece extends GuiPiece implements View.OnClickListener {

    private TextView ipValue;
    private TextView portValue;
    private TextView accountValue;
    private TextView pwdValue;
    private TextView tvCancle;
    private TextView tvReset;
    private TextView tvConfirm;

    @Override
    public int layout() {
        return R.layout.proxy_setting_piece;
    }

    @Override
    public void onCreateView(ViewGroup parentView, Context context) {
        super.onCreateView(parentView, context);
        initView();
        // initData binds the preferences before onShown calls updateData; without it every field
        // would read as an empty string.
        initData();
        initEvent();
    }

    private void initView() {
        ipValue = (TextView) findViewById(R.id.proxy_setting_ip_value);
        portValue = (TextView) findViewById(R.id.proxy_setting_port_value);
        accountValue = (TextView) findViewById(R.id.proxy_setting_account_value);
        pwdValue = (TextView) findViewById(R.id.proxy_setting_password_value);
        tvCancle = (TextView) findViewById(R.id.tv_proxy_setting_piece_cancle);
        tvReset = (TextView) findViewById(R.id.tv_proxy_setting_piece_reset);
        tvConfirm = (TextView) findViewById(R.id.tv_proxy_setting_piece_confirm);

    }

    private void initData() {
        ProxySettingSharedPreference.getInstance().init(getContext());
    }

    private void initEvent() {
        findViewById(R.id.proxy_setting_ip_icon).setOnClickListener(this);
        findViewById(R.id.proxy_setting_port_icon).setOnClickListener(this);
        findViewById(R.id.proxy_setting_account_icon).setOnClickListener(this);
        findViewById(R.id.proxy_setting_password_icon).setOnClickListener(this);
        findViewById(R.id.proxy_setting_ip_delete).setOnClickListener(this);
        findViewById(R.id.proxy_setting_port_delete).setOnClickListener(this);
        findViewById(R.id.proxy_setting_account_delete).setOnClickListener(this);
        findViewById(R.id.proxy_setting_password_delete).setOnClickListener(this);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(Result.CANCEL);
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears all four stored values at once and cannot be undone, even if the
                // piece is then cancelled.
                ProxySettingSharedPreference.getInstance().setIp("");
                ProxySettingSharedPreference.getInstance().setPort("");
                ProxySettingSharedPreference.getInstance().setAccount("");
                ProxySettingSharedPreference.getInstance().setPassWord("");
                updateData();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HttpRequestConfig.Builder builder = new HttpRequestConfig.Builder();
                    // The address is passed on as stored, including an empty string.
                    builder.proxyAddress(ProxySettingSharedPreference.getInstance().getIp());
                    // The port must be a non-empty digit string that fits in an int. Otherwise a
                    // toast is shown and the piece stays open with nothing merged.
                    if (isNumeric(ProxySettingSharedPreference.getInstance().getPort())) {
                        try {
                            builder.proxyPort(Integer.parseInt(ProxySettingSharedPreference.getInstance().getPort()));
                        } catch (NumberFormatException e) {
                            // Reached when the text has only digits but is too large, for example
                            // "99999999999" exceeds the int limit of 2147483647. An empty port
                            // also lands here, because isNumeric accepts it.
                            Toast.makeText(getContext(), "配置错误，代理服务器端口值不是整数!!!", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        // Reached for text with any non-digit character, such as "80a" or "-1".
                        Toast.makeText(getContext(), "配置错误，代理服务器端口值不是整数!!!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    builder.proxyUserName(ProxySettingSharedPreference.getInstance().getAccount());
                    builder.proxyPassWord(ProxySettingSharedPreference.getInstance().getPassWord());
                    HttpTools.getInstance().getHttpTool().mergeConfig(builder.build());

                    Logs.get().i("配置网络代理成功===代理服务器地址：" + ProxySettingSharedPreference.getInstance().getIp() + "，代理服务器端口：" + ProxySettingSharedPreference.getInstance().getPort());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Skipped only by the two port-error returns, which leave the piece open.
                remove(Result.OK);
            }
        });

    }

    @Override
    public void onShown() {
        super.onShown();
        updateData();
    }

    private void updateData() {
        ipValue.setText(ProxySettingSharedPreference.getInstance().getIp());
        portValue.setText(ProxySettingSharedPreference.getInstance().getPort());
        accountValue.setText(ProxySettingSharedPreference.getInstance().getAccount());
        pwdValue.setText(ProxySettingSharedPreference.getInstance().getPassWord());
    }

    @Override
    public void onClick(View v) {
        // Edit icons map to field types 1 to 4 (IP, port, account, password), which getTitle and
        // showEdit share. Delete icons clear a single field and refresh the display.
        int id = v.getId();
        if (id == R.id.proxy_setting_ip_icon) {
            showEdit(1);
        } else if (id == R.id.proxy_setting_port_icon) {
            showEdit(2);
        } else if (id == R.id.proxy_setting_account_icon) {
            showEdit(3);
        } else if (id == R.id.proxy_setting_password_icon) {
            showEdit(4);
        } else if (id == R.id.proxy_setting_ip_delete) {
            ProxySettingSharedPreference.getInstance().setIp("");
            updateData();
        } else if (id == R.id.proxy_setting_port_delete) {
            ProxySettingSharedPreference.getInstance().setPort("");
            updateData();
        } else if (id == R.id.proxy_setting_account_delete) {
            ProxySettingSharedPreference.getInstance().setAccount("");
            updateData();
        } else if (id == R.id.proxy_setting_password_delete) {
            ProxySettingSharedPreference.getInstance().setPassWord("");
            updateData();
        }
    }

    /**
     * Returns the prompt for field types 1 to 4; any other type gives an empty title.
     */
    private String getTitle(int type) {
        String ret = "";
        switch (type) {
            case 1:
                ret = "请输入代理服务器地址";
                break;
            case 2:
                ret = "请输入代理服务器端口";
                break;
            case 3:
                ret = "请输入代理服务器账号";
                break;
            case 4:
                ret = "请输入代理服务器密码";
                break;
        }
        return ret;
    }

    private void showEdit(int i) {
        // The dialog gets only a title, so it opens empty rather than showing the current value,
        // and uses the layout's default input type. Only onSucceed stores anything; a cancelled
        // dialog leaves the stored value as it was.
        add(new InPutPiece(getTitle(i)), new ResultDataCallback<String>() {

            @Override
            public void onCanceled() {

            }

            @Override
            public void onSucceed(String data) {
                // The typed text is stored as is; an empty confirmation stores "", the same value
                // a delete stores.
                switch (i) {
                    case 1:
                        ProxySettingSharedPreference.getInstance().setIp(data);
                        updateData();
                        break;
                    case 2:
                        ProxySettingSharedPreference.getInstance().setPort(data);
                        updateData();
                        break;
                    case 3:
                        ProxySettingSharedPreference.getInstance().setAccount(data);
                        updateData();
                        break;
                    case 4:
                        ProxySettingSharedPreference.getInstance().setPassWord(data);
                        updateData();
                        break;
                }

            }

            @Override
            public void onDeleted(String data) {

            }

            @Override
            public void onFailed(Object error) {

            }
        });
    }

    /**
     * Returns true for an empty string because the loop never runs; a leading sign such as "-" or
     * "+" returns false.
     */
    private boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
