// Stand-in for JEI 15 IJeiHelpers (an interface there): the helpers JEI hands to plug-ins.
package mezz.jei.api.helpers;

public class IJeiHelpers {
    private final IGuiHelper guiHelper = new IGuiHelper();

    public IGuiHelper getGuiHelper() {
        return guiHelper;
    }
}
