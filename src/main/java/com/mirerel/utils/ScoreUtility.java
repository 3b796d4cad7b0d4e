/*
 * Score hooks that report no leaderboard and do nothing when asked to show one or submit a score.
 */
package com.mirerel.utils;

public class ScoreUtility {

    public static boolean isLeaderboardAvailable() { return false; }

    public static void showLeaderboard() {}

    private static native int getScore();

    public static void submitScore() {}
}
