/*
 * Runs a three-call HTTP test against a file on the app's backend, reopens the run from its stored
 * history, and then opens the HTTP log. The counts on screen are read from fixed text views and
 * compared as whole strings, label included. The log must then hold exactly three rows, which
 * shows that reopening a stored run displays its counts without making the calls again.
 */
package com.syvotro.android.http_test;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.http.all.singleton.HttpTools;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.AppDriver;
import com.syvotro.android.http_logger.ui.HttpLogPiece;
import com.syvotro.android.http_test.database.HttpTestDatabaseGateway;
import com.syvotro.android.http_test.model.HttpTestModel;
import com.syvotro.android.http_test.ui.HttpTestResultPiece;
import com.melvenex.canteen.http.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * An HTTP test run logs one row a call; reopened from its history it counts the same calls.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTestHistoryTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.launch();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Reads a label from one piece's own view, so the two pieces can be checked apart.
     */
    private static String text(GuiPiece piece, int id) {
        return ((TextView) piece.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aTestRunIsLoggedOnceACallAndReopensWithTheSameCounts() {
        String url = app.backend.baseUrl() + "files/price-list.csv";
        // The last argument sets how many calls the run makes; three are expected on every counter
        // below.
        HttpTestResultPiece run = new HttpTestResultPiece(HttpMethod.GET, url, 3);
        Boxes.getInstance().getBox(0).add(run);
        // The success counter shows the calls have ended, but the database row may come later,
        // hence the second wait.
        app.waitFor("the run", () -> "累计成功次数：3".equals(text(run, R.id.tv_http_test_result_piece_count_success)));
        app.waitFor("the run stored", () -> !HttpTestDatabaseGateway.getInstance().getALLData().isEmpty());
        // Removing the piece before reopening leaves only the reopened one in the box.
        Boxes.getInstance().getBox(0).remove(run);

        List<HttpTestModel> history = HttpTestDatabaseGateway.getInstance().getALLData();
        // The newest stored run is the last one in the list.
        HttpTestResultPiece reopened = new HttpTestResultPiece(history.get(history.size() - 1));
        Boxes.getInstance().getBox(0).add(reopened);
        app.waitFor("the counts", () -> "累计请求次数：3".equals(text(reopened, R.id.tv_http_test_result_piece_count)));
        assertEquals("累计成功次数：3", text(reopened, R.id.tv_http_test_result_piece_count_success));
        assertEquals("累计失败次数：0", text(reopened, R.id.tv_http_test_result_piece_count_failed));
        Boxes.getInstance().getBox(0).remove(reopened);

        HttpTools.getInstance().showLog();
        HttpLogPiece log = app.piece(HttpLogPiece.class);
        RecyclerView rows = log.getView().findViewById(R.id.recycler_view);
        app.waitFor("rows", () -> rows.getAdapter().getItemCount() > 0);
        // Waiting for any row before checking for exactly three lets the log fill from its storage
        // first.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("200", ((TextView) app.row(rows, 0).findViewById(R.id.code)).getText().toString());
    }
}
