// Stand-in for JEI 15 IGuiHelper (an interface there): makes drawables, each keeping what it shows and its size.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.ingredients.IIngredientType;

public class IGuiHelper {
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        return new IngredientDrawable<>(type, ingredient);
    }

    // JEI draws an ingredient 16 pixels square.
    public record IngredientDrawable<V>(IIngredientType<V> type, V ingredient) implements IDrawable {
        @Override
        public int getWidth() {
            return 16;
        }

        @Override
        public int getHeight() {
            return 16;
        }
    }
}
