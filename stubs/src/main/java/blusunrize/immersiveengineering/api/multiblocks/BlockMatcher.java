// Stand-in for Immersive Engineering 1.20.1 BlockMatcher: global predicates vote on a template/world state pair, the highest priority wins.
package blusunrize.immersiveengineering.api.multiblocks;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockMatcher {
    // IE's own basic check: an identical state matches
    private static final List<MatcherPredicate> GLOBAL_PREDICATES = new ArrayList<>(List.of(
            (expected, found, level, pos) -> expected == found ? Result.allow(1) : Result.DEFAULT));

    public static void addPredicate(MatcherPredicate predicate) {
        GLOBAL_PREDICATES.add(predicate);
    }

    // DEFAULT (a denial at priority 0) unless some predicate answers with a higher priority; ties keep the earlier answer
    public static Result matches(BlockState expected, BlockState found, @Nullable Level level, @Nullable BlockPos pos,
            List<MatcherPredicate> additional) {
        Result result = Result.DEFAULT;
        List<MatcherPredicate> all = new ArrayList<>(GLOBAL_PREDICATES);
        all.addAll(additional);
        for (MatcherPredicate p : all) {
            Result r = p.matches(expected, found, level, pos);
            if (r.priority() > result.priority())
                result = r;
        }
        return result;
    }

    @FunctionalInterface
    public interface MatcherPredicate {
        Result matches(BlockState expected, BlockState found, @Nullable Level level, @Nullable BlockPos pos);
    }

    public record Result(boolean isAllow, int priority) {
        public static final Result DEFAULT = new Result(false, 0);

        public static Result allow(int priority) {
            return new Result(true, priority);
        }
    }
}
