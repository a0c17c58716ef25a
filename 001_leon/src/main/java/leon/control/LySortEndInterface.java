package leon.control;

import leon.info.LySort;

/**
 * The interface supposed to be implemented by LyController object
 * willing to benefit from a {@link LySortWizardController} support to edit
 * their sort, and react to the end of a sort edition.<br>
 * <br>
 * A {@link LySortWizardController} edits the sort of its
 * {@link LySortEndInterface}, which proceeds as follows:
 * <li>When the {@link LySortWizardController} is created with a parent
 * implementing this interface, or when its {@code setSortEndInterface}
 * method is called, it calls the {@link #getSort()} method of this
 * interface, so as to get the sort to edit.
 * <li>Each time the user applies or validates the sort edition, the
 * {@link LySortWizardController} computes a new sort, and calls the
 * {@link #endSort} method of this interface to pass it the new sort.
 * <li>When the user cancels the edition, {@link #endSort} is called
 * with a <i>null</i> sort, and the {@link LySortWizardController}
 * frees itself.
 */
public interface LySortEndInterface {
    /**
     * As an interface field this is implicitly public, static and final. Every implementing class
     * inherits the name, so a class that declares its own __VERSION hides this one. The wizard
     * calls getSort once, when the interface is attached, and calls endSort after each apply,
     * validate or cancel. The sort passed is null on cancel, and also when no chosen field matches
     * a field of the class info.
     */
    String __VERSION = "$Id: LySortEndInterface.java 28422 2010-11-03 12:03:38Z asmith $";
    /**
     * Asks for which sort the {@link LySortWizardController} has to build
     * the sort edition on.
     * @return the sort to edit, possibly <i>null</i>.
     */
    public LySort getSort();
    /**
     * Called back when the sort wizard has been applied, validated
     * or canceled.<br>
     * This allows you to take appropriate actions using the new sort.
     * @param source The {@link LySortWizardController} calling back
     * @param id The demand id that caused call back call.
     *           <li>By giving {@link LyFormController#DEMAND_VALIDATE},
     *               you are informed that the user is done with its edition,
     *               and that the {@link LySortWizardController} that called
     *               you back is freed just after this call.
     *           <li>By giving {@link LyFormController#DEMAND_APPLY},
     *               you are informed that a new sort is available, while
     *               the {@link LySortWizardController} stays open.
     *           <li>By giving {@link LyFormController#DEMAND_CANCEL},
     *               you are informed that user canceled its edition,
     *               and that the {@link LySortWizardController} that called
     *               you back is freed just after this call.
     * @param sort The sort built from the user's choice, or <i>null</i>
     *             in case of a cancellation or when no field is chosen.
     */
    public void endSort(LyController source, String id, LySort sort);
}
