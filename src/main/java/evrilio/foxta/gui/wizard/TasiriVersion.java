package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;

/**
 * Versions of the Tasiri wizard: the initial approach and its first variant.
 */
public enum TasiriVersion
{
		INITIAL_APPROACH
				{
						// toString returns the resource label, so displayed text follows Resource
						// rather than the constant name.
						@Override
						public String toString()
						{
								return Resource.getLabel("approche_initiale");
						}
				},

		FIRST_VARIANT
				{
						@Override
						public String toString()
						{
								return Resource.getLabel("premiere_variante");
						}
				},
}
