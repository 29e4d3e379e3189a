package evrilio.foxta.gui.validation;

import java.util.function.DoublePredicate;

/**
 * Verdict d'une variante en validation : il reste « égal » tant que toutes les conditions
 * recueillies sont vraies et que tous les écarts recueillis passent le prédicat d'égalité ; il
 * garde l'écart le plus grand.
 */
public class ValidationCollector {

	private final DoublePredicate equalityPredicate;
	private boolean equal = true;
	private double maxError;

	public ValidationCollector(DoublePredicate equalityPredicate) {
		this.equalityPredicate = equalityPredicate;
	}

	public void collectCondition(boolean condition) {
		equal &= condition;
	}

	public void collectError(double error) {
		equal &= equalityPredicate.test(error);
		maxError = Math.max(maxError, error);
	}

	public boolean isEqual() {
		return equal;
	}

	public double getMaxError() {
		return maxError;
	}
}
