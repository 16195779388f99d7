// Stand-in for JEI 15 IFocusGroup: the ingredients the user is looking up; the mod reads nothing from it.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
