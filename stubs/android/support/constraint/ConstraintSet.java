/* Stand-in for the old support library's android.support.constraint.ConstraintSet (not served): the served androidx ConstraintSet under the old name. */
package android.support.constraint;

public class ConstraintSet extends androidx.constraintlayout.widget.ConstraintSet {
}
