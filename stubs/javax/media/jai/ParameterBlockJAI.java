// Stands in for JAI's javax.media.jai.ParameterBlockJAI: sources plus parameters by name.
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;
import java.util.Map;

public class ParameterBlockJAI extends ParameterBlock {
	private final Map<String, Object> params = new HashMap<>();

	/**
	 * Name ignored; JAI checks it and fills parameter defaults.
	 */
	public ParameterBlockJAI(String operationName) {
	}

	public ParameterBlockJAI setParameter(String paramName, Object obj) {
		params.put(paramName, obj);
		return this;
	}

	public Object getObjectParameter(String paramName) {
		return params.get(paramName);
	}
}
