/*
 * Lets the user enter a company code, look the company up, and then fetch that company's supplier
 * before moving to login. Typing exactly six digits hides the keyboard and starts
 * SearchCompanyUseCase; any other input clears the result and shows a hint. A successful search
 * keeps the CompanyVoDto and shows the select button. Select calls GetSupplierUseCase with a URL
 * built from the company's implemetnAddress. On success the company and supplier id are stored in
 * UserInfoStorage, HttpTools is pointed at the stored address, and LoginPiece is added. One
 * LoadingDialog, created in onCreate, is shown for both requests.
 */
package com.syvotro.android.boot.login.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.boot.R;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.login.dto.CompanyVoDto;
import com.syvotro.android.boot.login.dto.SupplierVoDto;
import com.syvotro.android.boot.login.gateway.HttpGetSupplierGateway;
import com.syvotro.android.boot.login.gateway.HttpSearchCompanyGateway;
import com.syvotro.android.boot.login.interactor.GetSupplierOutputPort;
import com.syvotro.android.boot.login.interactor.GetSupplierUseCase;
import com.syvotro.android.boot.login.interactor.SearchCompanyOutputPort;
import com.syvotro.android.boot.login.interactor.SearchCompanyUseCase;
import com.syvotro.android.boot.utils.ToastUtil;
import com.syvotro.android.boot.widget.BackBaseView;
import com.syvotro.android.boot.widget.ClearEditText;
import com.syvotro.android.keyboard_util.KeyboardUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

public class SearchCompanyPiece extends BackBaseView implements SearchCompanyOutputPort, GetSupplierOutputPort {
    private ClearEditText mCompanyEditText;
    private TextView mCompanyNameTextView;
    private TextView mRemindTextView;
    private TextView mSelectBtn;
    private View mCompanyBgView;

    private SearchCompanyUseCase mUseCase;
    private HttpSearchCompanyGateway mGateway;
    /**
     * Set by a successful search and reset to null on failure; the select button, which reads it,
     * is visible only after a success.
     */
    private CompanyVoDto mCompanyVoDto;

    private HttpGetSupplierGateway mSupplierGateway;
    private GetSupplierUseCase mSupplierUseCase;

    /**
     * Made once in onCreate, added at the start of each request and removed in every result
     * callback.
     */
    private LoadingDialog loading;

    @Override
    public int layout() {
        return R.layout.search_company_piece;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGateway = new HttpSearchCompanyGateway(HttpTools.getInstance());
        mSupplierGateway = new HttpGetSupplierGateway(HttpTools.getInstance());
        // Both use cases share the same network and UI executors.
        ExecutorService taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        Executor responseHandler = ExecutorProvider.getInstance().uiExecutor();
        mUseCase = new SearchCompanyUseCase(mGateway, taskExecutor, responseHandler, this);
        mSupplierUseCase = new GetSupplierUseCase(mSupplierGateway, taskExecutor, responseHandler, this);
        loading = new LoadingDialog();
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        setTitleName("企业码");
        initView(view);
        initClick();
    }

    private void initView(View view) {
        mCompanyEditText = view.findViewById(R.id.company_num);
        mCompanyNameTextView = view.findViewById(R.id.company_name);
        mRemindTextView = (TextView) view.findViewById(R.id.remind);
        mSelectBtn = (TextView) view.findViewById(R.id.select_btn);
        mCompanyBgView = view.findViewById(R.id.view_company);
    }

    private void initClick() {
        mCompanyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int strLength = s.toString().length();
                // A search starts as soon as exactly 6 characters pass isInteger, and the keyboard
                // is hidden first. Only digits pass, so a signed entry such as "+12345" does not.
                if (strLength == 6 && isInteger(s.toString())) {
                    KeyboardUtil.getInstance().hideKeyboard();
                    mUseCase.toSearchCompany(s.toString());
                } else {
                    // Input that is not six digits lands here: an empty field hides the panel,
                    // "123" asks for a 6-digit code, "12a" asks for a numeric code, and a 7-digit
                    // entry also gets the 6-digit hint.
                    if (strLength == 0) {
                        mRemindTextView.setText("");
                        mCompanyBgView.setVisibility(View.INVISIBLE);
                    } else {
                        mCompanyBgView.setVisibility(View.VISIBLE);
                        if (isInteger(s.toString())) {
                            mRemindTextView.setText("请输入6位企业码");
                        } else {
                            mRemindTextView.setText("请输入数字企业码");
                        }
                    }
                    // Clears any earlier result and hides select, so a company from a previous
                    // search cannot be chosen after editing.
                    mCompanyNameTextView.setText("");
                    mSelectBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Ensures exactly one slash before the path: both "x" and "x/" become
        // "x/base/api/v1/supplier/getByCode".
        mSelectBtn.setOnClickListener(v -> mSupplierUseCase.toGetSupplier(mCompanyVoDto.meSupplierCode,
                (mCompanyVoDto.implemetnAddress.endsWith("/")?mCompanyVoDto.implemetnAddress:mCompanyVoDto.implemetnAddress + "/") + "base/api/v1/supplier/getByCode"));
    }

    @Override
    public void startRequestSearchCompany() {
        add(loading);
    }

    @Override
    public void searchCompanySuccess(CompanyVoDto companyVoDto) {
        getBox().remove(loading);
        mCompanyVoDto = companyVoDto;
        mCompanyBgView.setVisibility(View.VISIBLE);
        mSelectBtn.setVisibility(View.VISIBLE);
        mCompanyNameTextView.setText(companyVoDto.meName);
        // The hint line is reused to show the company's meSupplierCode.
        mRemindTextView.setText(companyVoDto.meSupplierCode);
    }

    @Override
    public void searchCompanyFailed() {
        getBox().remove(loading);
        // The error text comes from the gateway, which holds the message from the failed request.
        ToastUtil.showToast(getContext(), mGateway.getmErrorMessage());
        mCompanyVoDto = null;
        mCompanyBgView.setVisibility(View.VISIBLE);
        mSelectBtn.setVisibility(View.INVISIBLE);
        mCompanyNameTextView.setText("");
        mRemindTextView.setText("未找到该企业信息");
    }

    /**
     * This two-argument overload and the next one are required by SearchCompanyOutputPort and do
     * nothing here.
     */
    @Override
    public void searchCompanySuccess(CompanyVoDto companyVoDto, String tokenStr) {

    }

    @Override
    public void searchCompanyFailed(String tokenStr) {

    }

    public boolean isInteger(String value) {
        // Matches zero or more digits, so the empty string also
        // matches. Empty input is handled by the length-zero branch.
        Pattern pattern = Pattern.compile("^[\\d]*$");
        return pattern.matcher(value).matches();
    }

    @Override
    public void startGetSupplier() {
        add(loading);
    }

    @Override
    public void getSupplierSuccess(SupplierVoDto supplierVoDto) {
        // Order matters: saveCompany commits first, so the base URL on the lines below is read
        // back from the stored company rather than from mCompanyVoDto.
        getBox().remove(loading);
        //存储企业信息
        UserInfoStorage.getInstance(getContext()).saveCompany(mCompanyVoDto);
        UserInfoStorage.getInstance(getContext()).storeSupplierId(supplierVoDto.supplierId);
        HttpTools.getInstance().setBaseUrl(UserInfoStorage.getInstance(getContext()).getCompanyVoDto().implemetnAddress);
        add(new LoginPiece());
    }

    @Override
    public boolean back() {
        // Returns false for the BackBaseView back hook; what false means is decided there.
        return false;
    }

    @Override
    public void getSupplierFailed() {
        getBox().remove(loading);
        // As in searchCompanyFailed, the message is taken from the gateway.
        ToastUtil.showToast(getContext(), mSupplierGateway.getmErrorMessage());
    }
}
