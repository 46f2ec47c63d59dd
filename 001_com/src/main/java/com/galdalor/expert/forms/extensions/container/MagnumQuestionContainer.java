/*
 * Runs as the platform expander "MU_QuestionContainer" and builds a question container. It first
 * expands the child elements of the container definition into the container. It then evaluates
 * four container parameters (Id, Label, HelpText and DataType) as expressions and stores each
 * result as a renderer property under the same key, so the renderer can read them under those
 * names.
 */
package com.galdalor.expert.forms.extensions.container;

import com.aquima.interactions.composer.model.Container;
import com.aquima.interactions.composer.model.RendererProperty;
import com.aquima.interactions.composer.model.definition.ContainerDefinition;
import com.aquima.interactions.portal.IContainerContext;
import com.aquima.interactions.portal.IContainerExpander;
import com.aquima.web.config.annotation.AquimaExpander;
import com.galdalor.expert.forms.extensions.utils.FormsUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AquimaExpander("MU_QuestionContainer")
public class MagnumQuestionContainer implements IContainerExpander {
    private static final Logger LOG = LoggerFactory.getLogger(MagnumQuestionContainer.class);

    /**
     * Each constant serves as both the name of the parameter that is read and the key of the
     * renderer property that is written.
     */
    private static final String ID = "Id";
    private static final String LABEL = "Label";
    private static final String HELP_TEXT = "HelpText";
    private static final String DATA_TYPE = "DataType";

    @Override
    public Container expand(Container container, ContainerDefinition containerDefinition, IContainerContext containerContext) throws Exception {
        LOG.debug("Start MagnumQuestionContainer Container");
        // Children are added before the properties are set. The properties apply to the container
        // itself and do not change its children.
        container.addElements(containerContext.getElementComposer().expandChildren(containerDefinition));

       String id = FormsUtils.evaluateContainerContextParameterExpressionToString(containerContext, ID);
       String label = FormsUtils.evaluateContainerContextParameterExpressionToString(containerContext, LABEL);
       String helpText = FormsUtils.evaluateContainerContextParameterExpressionToString(containerContext, HELP_TEXT);
       String dataType = FormsUtils.evaluateContainerContextParameterExpressionToString(containerContext, DATA_TYPE);

       setContainerProperty(container, ID, id);
       setContainerProperty(container, LABEL, label);
       setContainerProperty(container, HELP_TEXT, helpText);
       setContainerProperty(container, DATA_TYPE, dataType);

        return container;
    }

    /**
     * Wraps the value in a RendererProperty and logs the container name, key and value at debug
     * level to help trace what reached the renderer.
     */
    private void setContainerProperty(Container container, String key, String value) {
        container.setProperty(key, new RendererProperty(value));
        LOG.debug("MagnumQuestionContainer [{}] custom property set: {}={}", container.getName(), key, value);
    }
}
