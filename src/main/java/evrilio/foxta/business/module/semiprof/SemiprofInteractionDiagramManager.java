package evrilio.foxta.business.module.semiprof;

import evrilio.foxta.business.module.InteractionDiagramManager;

/**
 * Diagramme d'interaction d'une variante Semiprof. Semiprof n'en trace pas encore : il reste
 * inactif et la variante se calcule normalement.
 */
public class SemiprofInteractionDiagramManager implements InteractionDiagramManager {

	private final SemiprofVariant variant;

	public SemiprofInteractionDiagramManager(SemiprofVariant variant) {
		this.variant = variant;
	}

	public SemiprofVariant getVariant() {
		return variant;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
