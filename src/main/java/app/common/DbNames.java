package app.common;

/**
 * Names of the record database and of the saved-progress keys, and the exam length.
 */
public class DbNames {
    public static final String USER_DB = "user_record.db";
    /**
     * Exam length in minutes; as a timer total it is 45 * 60 * 1000 = 2,700,000 ms.
     */
    public static final int TIMEOUT_MINUTES = 45;

    /**
     * The keys are fixed strings; renaming one orphans progress already saved under the old key.
     */
    public static String getExamPositionKey() {
        return "examine_exam_position";
    }

    public static String getExamProgressKey() {
        return "examine_exam_progress";
    }

    public static String getPracticePositionKey() {
        return "examine_practice_position";
    }

    public static String getPracticeProgressKey() {
        return "examine_practice_progress";
    }
}
