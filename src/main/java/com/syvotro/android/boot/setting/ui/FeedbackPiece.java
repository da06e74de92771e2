/*
 * Feedback screen with a text box and a submit button. On submit it checks the trimmed text length
 * and shows the loading dialog. After a random delay it hides the dialog on the UI executor, shows
 * a success toast and removes the screen. The entered text is used only for the length check.
 */
package com.syvotro.android.boot.setting.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotro.android.block.Toasts;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.widget.BackBaseView;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.Random;

public class FeedbackPiece extends BackBaseView {
    private EditText content;
    private TextView submit;
    private LoadingDialog loading;

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        setTitleName("意见反馈");
        content = (EditText) findViewById(R.id.piece_feedback_content);
        submit = (TextView) findViewById(R.id.piece_feedback_submit);
        loading = new LoadingDialog();
        submit.setOnClickListener(v -> {
            String feedbackStr = content.getText().toString().trim();
            // Trimmed input shorter than 15 characters is rejected with a toast; for example, "
            // too short  " trims to 9 characters and stops here.
            if (feedbackStr == null || feedbackStr.length() < 15) {
                Toasts.getInstance().show("请至少输入15个字");
                return;
            }
            showLoading("正在提交");
            Executors.getInstance().delay(new Runnable() {
                @Override
                public void run() {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Toasts.getInstance().show("提交成功");
                            remove();
                        }
                    });
                }
            }, new Random().nextInt(1000) + 1000);

        });
    }

    public void showLoading(String msg) {
        // Adds the single LoadingDialog created in onCreateView to box 0; hideLoading removes that
        // same instance.
        Boxes.getInstance().getBox(0).add(loading);
    }

    public void hideLoading() {
        Boxes.getInstance().getBox(0).remove(loading);
    }

    @Override
    public int layout() {
        return R.layout.piece_feedback;
    }
}
