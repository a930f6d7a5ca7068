/*
 * Picks random action codes and turns a list of codes into a digit string, mapping 1004, 1005,
 * 1000 and 1001 to 1, 2, 3 and 4; the format helpers only forward to AuthStateManager and
 * MovesetUtil.
 */
package com.unionpay.liveness.utils;

import java.util.List;
import java.util.Random;

/**
 * 旧版活体动作：动作码与上送的动作编号（1眨眼、2张嘴、3左转、4右转）
 */
public class ActionUtils {
    private static final int[] ACTIONS = {1000, 1001, 1004, 1005};

    public static int randomAction() {
        // A new Random on each call; each of the four codes is equally likely.
        return ACTIONS[new Random().nextInt(ACTIONS.length)];
    }

    /**
     * 本次全部动作的编号
     */
    public static String getMoveset(List<Integer> actions) {
        // Passing actionNum + 1 makes count - 1 equal to actionNum, so the whole configured set is
        // encoded.
        return getMovesetByCount(actions, LivenessConfig.actionNum + 1);
    }

    /**
     * 已进行到的动作的编号；count含首个人脸检测，故取前count-1个动作
     */
    public static String getMovesetByCount(List<Integer> actions, int count) {
        StringBuilder sb = new StringBuilder();
        // Reads at most count - 1, list size and actionNum entries. Example: actions [1004, 1000,
        // 1001], actionNum 2, count 2 reads min(1, 2) = 1 entry and gives "1".
        for (int i = 0; i < Math.min(count - 1, Math.min(actions.size(), LivenessConfig.actionNum)); i++) {
            switch (actions.get(i)) {
                case 1004:
                    sb.append('1');
                    break;
                case 1005:
                    sb.append('2');
                    break;
                case 1000:
                    sb.append('3');
                    break;
                case 1001:
                    sb.append('4');
                    break;
                // Any other code adds no digit, so the string can be shorter than the number of
                // actions.
                default:
                    break;
            }
        }
        return sb.toString();
    }

    public static String formatMovesets(StringBuffer movesets) {
        return AuthStateManager.getAuthResult(movesets);
    }

    public static String formatTimes(StringBuffer times, long start) {
        return MovesetUtil.getMovesetTime(times, start);
    }
}
