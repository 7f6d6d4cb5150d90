package status;

/**
 * Asset pack status codes.
 */
public final class StatusCodes {
    // 4 completed, 5 failed and 6 canceled end a pack's download; any other status can still change.
    public static boolean isTerminal(int status) {
        return status == 4 || status == 5 || status == 6;
    }
}
