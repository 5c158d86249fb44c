/*
 * Reads and writes the user's question records with greenDAO: collections, error records and
 * per-question answer states. It also keeps the current list position in SharedPreferences.
 * Behaviour branches on mode, so setMode should run first. Mode 4 counts as exam and 5 as
 * practice; answer states are kept only in these two modes, with order type 1 for exam and 2 for
 * practice. Every mode other than 4 saves progress under the practice keys. Queries are built on
 * first use, cached in fields and rebound with setParameter on each call, so the value used at
 * build time matters only once.
 */
package app.examine.ui;

import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.SPUtils;
import app.common.DbNames;
import app.core.common.base.callback.ResultCallback;
import app.examine.ui.adapter.QuestionAdapter;
import app.data.AppUtils;
import app.data.DbManager;

import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.datemodel.CollectQuestion;
import com.dorvitix.jiakao.cms.datemodel.DoneQuestion;
import com.dorvitix.jiakao.cms.datemodel.ErrQuestionRecord;
import com.dorvitix.jiakao.cms.datemodel.EventMsg;
import com.dorvitix.jiakao.cms.datemodel.ExamineQuestion;
import com.dorvitix.jiakao.cms.greendao.CollectQuestionDao;
import com.dorvitix.jiakao.cms.greendao.DoneQuestionDao;
import com.dorvitix.jiakao.cms.greendao.ErrQuestionRecordDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;

import java.util.List;

public class ExamineListViewModel extends ViewModel {
    public DeleteQuery<CollectQuestion> collectQuery;
    public Query<ErrQuestionRecord> errRecordQuery;
    public Query<CollectQuestion> collectRecordQuery;
    /**
     * doneRecordQuery takes two parameters, question id then order type; orderTypeDoneQuery takes
     * only the order type.
     */
    public Query<DoneQuestion> doneRecordQuery, orderTypeDoneQuery;
    public int mode;

    /**
     * Mode 10 drops the question from the collection, which shows its own toast too, and mode 9
     * deletes every error record with its qid. Other modes delete nothing but still show the toast
     * and call back. The callback always receives null rather than a list.
     */
    public void removeQuestion(BaseActivity baseActivity, ExamineQuestion question, ResultCallback<List<ExamineQuestion>> resultCallback) {
        if (this.mode == 10) {
            setCollected(baseActivity, false, question);
        } else if (this.mode == 9) {
            // This delete query is built anew on each call rather than cached.
            DbManager.getInstance().getUserSession().getErrQuestionRecordDao().queryBuilder().where(ErrQuestionRecordDao.Properties.Qid.eq(question.qid)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        AppUtils.showToast("移除完成");
        if (resultCallback != null) {
            resultCallback.onSuccess(null);
        }
    }


    public final boolean isExamMode() {
        return this.mode == 4;
    }

    public final boolean isPracticeMode() {
        return this.mode == 5;
    }

    /**
     * Loads every stored answer state for the current order type and copies each state onto the
     * matching entry in questions. Matches are found through indexOf, and so through
     * DoneQuestion.equals; stored rows with no match are skipped, and each matched row is redrawn
     * with notifyItemChanged.
     */
    public void refreshDoneStates(List<DoneQuestion> questions, QuestionAdapter adapter) {
        if (isPracticeMode() || isExamMode()) {
            if (orderTypeDoneQuery == null) {
                orderTypeDoneQuery = DbManager.getInstance().getUserSession().getDoneQuestionDao().queryBuilder()
                        .where(DoneQuestionDao.Properties.Order_type.eq(isExamMode() ? 1 : 2))
                        .build();
            }
            // The cached query keeps the order type from its first build, so it is rebound here on
            // every call.
            orderTypeDoneQuery.setParameter(0, isExamMode() ? 1 : 2);
            List<DoneQuestion> fetchedQuestions = orderTypeDoneQuery.list();
            if (fetchedQuestions != null && !fetchedQuestions.isEmpty()) {
                for (DoneQuestion q : fetchedQuestions) {
                    int index = questions.indexOf(q);
                    if (index == -1) {
                        continue;
                    }
                    questions.get(index).setState(q.getState());
                    com.blankj.utilcode.util.LogUtils.dTag("SheetDialo", "load DoneQuestion:qid:" + q.getQid() + "state:" + q.getState());
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Upserts the error record for the question. When rows exist, the first one's id is reused so
     * update overwrites it with the new err_time; otherwise a new row is inserted. errRecordQuery
     * is shared with updateErrorTime, which binds it the same way.
     */
    public void recordError(DoneQuestion doneQuestion) {
        AbstractDao errRecordDao = DbManager.getInstance().getUserSession().getErrQuestionRecordDao();
        if (errRecordQuery == null) {
            errRecordQuery = errRecordDao.queryBuilder().where(ErrQuestionRecordDao.Properties.Qid.eq(doneQuestion.getQid())).build();
        }

        errRecordQuery.setParameter(0, doneQuestion.getQid());
        List<ErrQuestionRecord> records = errRecordQuery.list();
        ErrQuestionRecord inserted = new ErrQuestionRecord();
        inserted.setQid(doneQuestion.getQid());
        inserted.setErr_time(doneQuestion.err_time);
        if (records != null && !records.isEmpty()) {
            inserted.setId(records.get(0).getId());
            errRecordDao.update(inserted);
            return;
        }
        errRecordDao.insert(inserted);
    }

    public void saveProgress(int position, int total) {
        // Position 2 of 50 gives "(3/50)", which is posted with the mode on the
        // EVENTBUS_REFRESH_HOME_UI event and stored alongside the raw position.
        String progressStatement = "(" + (position + 1) + "/" + total + ")";
        com.blankj.utilcode.util.BusUtils.post("EVENTBUS_REFRESH_HOME_UI", new EventMsg(
                mode, progressStatement));

        if (isExamMode()) {
            SPUtils.getInstance().put(DbNames.getExamPositionKey(), position);
            SPUtils.getInstance().put(DbNames.getExamProgressKey(), progressStatement);
        } else {
            SPUtils.getInstance().put(DbNames.getPracticePositionKey(), position);
            SPUtils.getInstance().put(DbNames.getPracticeProgressKey(), progressStatement);
        }
    }

    public int getSavedPosition() {
        // Reads from the same key that saveProgress chose for this mode, defaulting to 0 when
        // nothing was stored.
        return SPUtils.getInstance().getInt(isExamMode() ? DbNames.getExamPositionKey() : DbNames.getPracticePositionKey(), 0);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * True when at least one collection row has this question's qid.
     */
    public boolean isCollected(ExamineQuestion question) {
        if (this.collectRecordQuery == null) {
            this.collectRecordQuery = DbManager.getInstance().getUserSession().getCollectQuestionDao().queryBuilder()
                    .where(CollectQuestionDao.Properties.Qid.eq(question.qid))
                    .build();

        }
        this.collectRecordQuery.setParameter(0, question.qid);
        List<CollectQuestion> records = this.collectRecordQuery.list();
        return records != null && !records.isEmpty();
    }

    /**
     * Returns the collected state after the call, and returns false without touching the database
     * when question is null. Removing deletes every row for the qid; adding uses insertOrReplace
     * with the current time. Both report an event through the activity and show a toast.
     */
    public boolean setCollected(BaseActivity activity, boolean collect, ExamineQuestion question){
        if (question != null) {
            AbstractDao dao = DbManager.getInstance().getUserSession().getCollectQuestionDao();
            if (!collect) {
                activity.reportEvent("remove_collection");
                if (this.collectQuery == null) {
                    this.collectQuery = dao.queryBuilder().where(CollectQuestionDao.Properties.Qid.eq(question.qid)).buildDelete();
                }
                this.collectQuery.setParameter(0, question.qid);
                this.collectQuery.executeDeleteWithoutDetachingEntities();
                AppUtils.showToast("已移除收藏");
                return false;
            } else {
                activity.reportEvent("add_collection");
                CollectQuestion collectQuestion = new CollectQuestion();
                collectQuestion.setQid(question.qid);
                collectQuestion.setCid(question.cid);
                collectQuestion.setCollect_time(System.currentTimeMillis());
                dao.insertOrReplace(collectQuestion);
                AppUtils.showToast("收藏完成");
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike recordError this never inserts: it stamps the first existing record with the current
     * time, not the question's err_time, and returns false when the question has no error record.
     */
    public boolean updateErrorTime(DoneQuestion question) {
        AbstractDao errRecordDao = DbManager.getInstance().getUserSession().getErrQuestionRecordDao();
        if (this.errRecordQuery == null) {
            this.errRecordQuery = errRecordDao.queryBuilder().where(ErrQuestionRecordDao.Properties.Qid.eq(question.getQid())).build();
        }

        this.errRecordQuery.setParameter(0, question.getQid());
        List<ErrQuestionRecord> records = this.errRecordQuery.list();
        if (records != null && !records.isEmpty()) {
            ErrQuestionRecord errorRecord = records.get(0);
            errorRecord.setErr_time(System.currentTimeMillis());
            errRecordDao.update(errorRecord);
            return true;
        }
        return false;
    }

    /**
     * Does nothing outside exam and practice modes. State 1 is correct and 2 wrong; rows are keyed
     * by qid together with the order type, so exam and practice keep separate states for the same
     * question.
     */
    public void saveAnswerState(boolean isCorrect, DoneQuestion question) {
        if (isExamMode() || isPracticeMode()) {
            final DoneQuestion temp = new DoneQuestion();
            temp.setQid(question.getQid());
            temp.setState(isCorrect ? 1 : 2);
            final int order = isExamMode() ? 1 : 2;

            temp.setOrder_type(order);
            final DoneQuestionDao dao = DbManager.getInstance().getUserSession().getDoneQuestionDao();

            if (this.doneRecordQuery == null) {
                this.doneRecordQuery = dao.queryBuilder()
                        .where(DoneQuestionDao.Properties.Qid.eq(temp.getQid()),
                                DoneQuestionDao.Properties.Order_type.eq(order))
                        .build();
            }

            // insert the answer state, or update the row already stored for this question and order type
            DbManager.getInstance().getUserSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // Both parameters are rebound because the cached query keeps the qid and order
                    // type of its first build.
                    ExamineListViewModel.this.doneRecordQuery.setParameter(0, temp.getQid());
                    ExamineListViewModel.this.doneRecordQuery.setParameter(1, order);
                    List<DoneQuestion> stored = ExamineListViewModel.this.doneRecordQuery.list();
                    if (stored == null || stored.isEmpty()) {
                        long rowId = dao.insert(temp);
                        StringBuilder sb = new StringBuilder();
                        sb.append("insert:");
                        sb.append(rowId);
                        sb.append(",Qid:");
                        sb.append(temp.qid);
                        com.blankj.utilcode.util.LogUtils.dTag("sheetDialo", sb.toString());
                        return;
                    }
                    DoneQuestion dbDone = stored.get(0);
                    // Reusing the stored id makes update overwrite that row instead of adding a
                    // second one.
                    temp.setId(dbDone.id);
                    dao.update(temp);
                    StringBuilder sb = new StringBuilder();
                    sb.append("update");
                    sb.append(",Qid:");
                    sb.append(temp.qid);
                    com.blankj.utilcode.util.LogUtils.dTag("sheetDialo", sb.toString());
                }
            });
        }
    }
}
