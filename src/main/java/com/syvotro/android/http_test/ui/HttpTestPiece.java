/*
 * Builds an HTTP load-test form with a server address, an API path, a request count and an HTTP
 * method, then opens a result screen that runs the test. The form's text views are the source of
 * truth for address, path and count. The method is held twice, as the label text and as the
 * requestType field, and the option dialog callback and the reset button keep the two in step.
 * Text fields are edited through an input screen whose returned text is routed back by a position
 * code. Confirm validates the fields in order, then builds the target URL by joining address and
 * path, and a history link opens the list of past runs.
 */
package com.syvotro.android.http_test.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.option_dialog.OptionCallback;
import com.syvotro.android.option_dialog.OptionDialogUseCase;
import com.syvotro.android.option_dialog.OptionItem;
import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.R;
import com.melvenex.canteen.proxy_setting.ui.InPutPiece;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

public class HttpTestPiece extends GuiPiece {

    /**
     * Default request count, restored by the count delete icon and by reset; initData writes the
     * same value as a literal.
     */
    private static final int NORMAL_COUNT = 100;

    private String serve;
    private String api;
    private OptionDialogUseCase optionDialogUseCase;
    /**
     * Must match the method label; both start as GET.
     */
    private HttpMethod requestType = HttpMethod.GET;

    private TextView tvHttpTestPieceLabel;
    private TextView tvHttpTestPieceHistory;

    private ConstraintLayout clHttpTestPieceServer;
    private TextView tvHttpTestPieceServerTitle;
    private TextView tvHttpTestPieceServerValue;
    private ImageView ivHttpTestPieceServerDelete;
    private ImageView ivHttpTestPieceServerIcon;

    private ConstraintLayout clHttpTestPieceApi;
    private TextView tvHttpTestPieceApiTitle;
    private TextView tvHttpTestPieceApiValue;
    private ImageView ivHttpTestPieceApiDelete;
    private ImageView ivHttpTestPieceApiIcon;

    private ConstraintLayout clHttpTestPieceCount;
    private TextView tvHttpTestPieceCountTitle;
    private TextView tvHttpTestPieceCountValue;
    private ImageView ivHttpTestPieceCountDelete;
    private ImageView ivHttpTestPieceCountIcon;


    private ConstraintLayout clHttpTestPieceRequestType;
    private TextView tvHttpTestPieceRequestTypeTitle;
    private TextView tvHttpTestPieceRequestTypeValue;
    private ImageView ivHttpTestPieceRequestTypetIcon;

    private TextView tvHttpTestPiecePieceCancle;
    private TextView tvHttpTestPiecePieceReset;
    private TextView tvHttpTestPiecePieceConfirm;

    public HttpTestPiece() {

    }

    /**
     * Either argument may be null or empty, in which case initData falls back to defaults.
     */
    public HttpTestPiece(String serve, String api) {
        this.serve = serve;
        this.api = api;
    }

    @Override
    public int layout() {
        return R.layout.http_test_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        tvHttpTestPieceLabel = findViewById(R.id.tv_http_test_piece_label);
        tvHttpTestPieceHistory = findViewById(R.id.tv_http_test_result_piece_history);

        clHttpTestPieceServer = findViewById(R.id.cl_http_test_piece_server);
        tvHttpTestPieceServerTitle = findViewById(R.id.tv_http_test_piece_server_title);
        tvHttpTestPieceServerValue = findViewById(R.id.tv_http_test_piece_server_value);
        ivHttpTestPieceServerDelete = findViewById(R.id.iv_http_test_piece_server_delete);
        ivHttpTestPieceServerIcon = findViewById(R.id.iv_http_test_piece_server_icon);

        clHttpTestPieceApi = findViewById(R.id.cl_http_test_piece_api);
        tvHttpTestPieceApiTitle = findViewById(R.id.tv_http_test_piece_api_title);
        tvHttpTestPieceApiValue = findViewById(R.id.tv_http_test_piece_api_value);
        ivHttpTestPieceApiDelete = findViewById(R.id.iv_http_test_piece_api_delete);
        ivHttpTestPieceApiIcon = findViewById(R.id.iv_http_test_piece_api_icon);

        clHttpTestPieceCount = findViewById(R.id.cl_http_test_piece_count);
        tvHttpTestPieceCountTitle = findViewById(R.id.tv_http_test_piece_count_title);
        tvHttpTestPieceCountValue = findViewById(R.id.tv_http_test_piece_count_value);
        ivHttpTestPieceCountDelete = findViewById(R.id.iv_http_test_piece_count_delete);
        ivHttpTestPieceCountIcon = findViewById(R.id.iv_http_test_piece_count_icon);

        clHttpTestPieceRequestType = findViewById(R.id.cl_http_test_piece_request_type);
        tvHttpTestPieceRequestTypeTitle = findViewById(R.id.tv_http_test_piece_request_type_title);
        tvHttpTestPieceRequestTypeValue = findViewById(R.id.tv_http_test_piece_request_type_value);
        ivHttpTestPieceRequestTypetIcon = findViewById(R.id.iv_http_test_piece_request_typet_icon);

        tvHttpTestPiecePieceCancle = findViewById(R.id.tv_http_test_piece_piece_cancle);
        tvHttpTestPiecePieceReset = findViewById(R.id.tv_http_test_piece_piece_reset);
        tvHttpTestPiecePieceConfirm = findViewById(R.id.tv_http_test_piece_piece_confirm);

    }

    private void initData() {

        optionDialogUseCase = new OptionDialogUseCase();

        // A supplied server wins. Otherwise the base URL of the current shared HTTP tool is shown,
        // and if there is no tool the field keeps its layout text.
        if (null != serve && serve.length() > 0) {

            tvHttpTestPieceServerValue.setText(serve);

        } else {
            if (null != HttpTools.getInstance().getHttpTool()) {

                tvHttpTestPieceServerValue.setText("" + HttpTools.getInstance().getHttpTool().getBaseUrl());

            }
        }

        if (null != api && api.length() > 0) {
            tvHttpTestPieceApiValue.setText(api);

        } else {
            // Without a supplied path, the field is prefilled with a fixed sample path.
            tvHttpTestPieceApiValue.setText("/news/test");
        }

        // These two values mirror NORMAL_COUNT and the initial requestType.
        tvHttpTestPieceCountValue.setText("100");
        tvHttpTestPieceRequestTypeValue.setText("GET");

    }


    private void initListener() {
        ivHttpTestPieceServerDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the address; confirm later rejects an empty address with a toast.
                tvHttpTestPieceServerValue.setText("");
            }
        });

        tvHttpTestPieceHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add(new HttpTestHistoryPiece());
            }
        });


        ivHttpTestPieceServerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 routes the edited text back to the server field. The last argument is
                // the input type handed to the input screen: 1 here and for the path, 2 for the
                // count.
                showEditPiece(0, "请输入测试地址", tvHttpTestPieceServerValue.getText().toString(), 1);

            }
        });
        ivHttpTestPieceApiDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvHttpTestPieceApiValue.setText("");
            }
        });
        ivHttpTestPieceApiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPiece(1, "请输入测试接口", tvHttpTestPieceApiValue.getText().toString(), 1);

            }
        });
        // Unlike the server and path delete icons, this restores the default count instead of
        // blanking the field.
        ivHttpTestPieceCountDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvHttpTestPieceCountValue.setText("" + NORMAL_COUNT);

            }
        });
        ivHttpTestPieceCountIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPiece(2, "请输入请求次数", tvHttpTestPieceCountValue.getText().toString(), 2);


            }
        });
        ivHttpTestPieceRequestTypetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != optionDialogUseCase) {

                    List<OptionItem> optionItems = new ArrayList<>();
                    String requestTypeValue = tvHttpTestPieceRequestTypeValue.getText().toString();

                    // If the label were empty, no options would be built and the dialog would get
                    // an empty list.
                    if (!TextUtils.isEmpty(requestTypeValue)) {

                        // The order of these items fixes the indexes used by the switch below:
                        // POST 0, GET 1, HEAD 2, PUT 3, DELETE 4. Reordering one requires
                        // reordering the other. Only the item whose name equals the current label
                        // is marked selected.
                        optionItems.add(new OptionItem("POST", requestTypeValue.equals("POST")));
                        optionItems.add(new OptionItem("GET", requestTypeValue.equals("GET")));
                        optionItems.add(new OptionItem("HEAD", requestTypeValue.equals("HEAD")));
                        optionItems.add(new OptionItem("PUT", requestTypeValue.equals("PUT")));
                        optionItems.add(new OptionItem("DELETE", requestTypeValue.equals("DELETE")));
                    }

                    optionDialogUseCase.start("请选择HTTP请求类型", optionItems, new OptionCallback() {
                        @Override
                        public void onConfirmOption(OptionItem optionItem, int i) {

                            // The label comes from the item's name and the field from its index,
                            // so the two agree only while the list order and the switch agree.
                            if (null != optionItem) {

                                tvHttpTestPieceRequestTypeValue.setText("" + optionItem.getName());

                            }
                            // An index outside 0 to 4 leaves requestType unchanged.
                            switch (i) {

                                case 0:
                                    requestType = HttpMethod.POST;
                                    break;
                                case 1:
                                    requestType = HttpMethod.GET;
                                    break;
                                case 2:
                                    requestType = HttpMethod.HEAD;
                                    break;
                                case 3:
                                    requestType = HttpMethod.PUT;
                                    break;
                                case 4:
                                    requestType = HttpMethod.DELETE;
                                    break;


                            }

                        }
                    });

                }
            }
        });

        tvHttpTestPiecePieceCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(Result.CANCEL);
            }
        });
        // Reset blanks server and path rather than restoring the initData defaults. It returns
        // count and method to their defaults in both the label and the field.
        tvHttpTestPiecePieceReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvHttpTestPieceServerValue.setText("");
                tvHttpTestPieceApiValue.setText("");
                tvHttpTestPieceCountValue.setText("" + NORMAL_COUNT);
                tvHttpTestPieceRequestTypeValue.setText("GET");
                requestType = HttpMethod.GET;

            }
        });
        tvHttpTestPiecePieceConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order, and the first failure shows a toast and stops, so
                // only one message appears per tap.
                try {
                    String server = tvHttpTestPieceServerValue.getText().toString();
                    String api = tvHttpTestPieceApiValue.getText().toString();
                    String count = tvHttpTestPieceCountValue.getText().toString();

                    if (TextUtils.isEmpty(server)) {
                        Toast.makeText(getContext(), "请填写测试地址", Toast.LENGTH_LONG).show();
                        return;

                    }
                    if (TextUtils.isEmpty(api)) {
                        Toast.makeText(getContext(), "请填写测试接口", Toast.LENGTH_LONG).show();
                        return;

                    }
                    if (TextUtils.isEmpty(count)) {
                        Toast.makeText(getContext(), "请填写请求次数", Toast.LENGTH_LONG).show();
                        return;

                    }
                    // isNumeric accepts digits only, so a sign, space or decimal point fails here,
                    // e.g. -5 or 1.5.
                    if (!isNumeric(count)) {

                        Toast.makeText(getContext(), "请求次数不为整数", Toast.LENGTH_LONG).show();
                        return;

                    }

                    // The URL is a plain concatenation: server value A plus path /news/test gives
                    // A/news/test, with no slash added or removed. A digit string beyond the int
                    // range, such as 99999999999, makes parseInt throw; the catch below prints the
                    // error and no result screen opens.
                    add(new HttpTestResultPiece(requestType, server + api, Integer.parseInt(count)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // position: 0 = server, 1 = api, 2 = request count
    private void showEditPiece(final int position, final String hind, final String content, final int inputType) {

        // The input screen opens with the hint and the current text; its success result is written
        // to the field chosen by position.
        add(new InPutPiece(hind, content, inputType), new ResultDataCallback<String>() {
            @Override
            public void onSucceed(String data) {

                try {

                    // Empty returned text is ignored, so an edit cannot blank a field; the server
                    // and path delete icons do that.
                    if (!TextUtils.isEmpty(data)) {

                        switch (position) {

                            case 0:
                                tvHttpTestPieceServerValue.setText(data);
                                break;
                            case 1:
                                tvHttpTestPieceApiValue.setText(data);
                                break;
                            case 2:
                                // A non-numeric count is dropped without a message, leaving the
                                // old value in place.
                                if (isNumeric(data))
                                    tvHttpTestPieceCountValue.setText(data);
                                break;


                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Failure, cancel and delete results leave the form unchanged.
            @Override
            public void onFailed(Object data) {

            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onDeleted(String data) {

            }
        });

    }


    /**
     * Returns true when every character is a digit, so an empty string also passes; both callers
     * reject empty text first.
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
