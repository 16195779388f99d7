// Stand-in for JEI 15 IRecipeSlotsView: the laid-out slots of a shown recipe; the mod reads nothing from it.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
