/*
 * Answers the question of whether to create studio objects from discovered ones. On yes, it runs
 * every transformer that DiscoveryTransformerProvider returns for the selected objects.
 */
package eu.w4.ac.tools.metadata.utils;

import eu.w4.ac.tools.metadata.transform.DiscoveryToStudio;
import eu.w4.ac.tools.metadata.transform.DiscoveryTransformerProvider;

import java.util.Vector;

import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.view.setinterface.LyQuestionAnswerInterface;

public class QuestionCreateStudioObjects implements LyQuestionAnswerInterface
{
    protected LySession _session;

    public QuestionCreateStudioObjects(LySession session)
    {
        super();
        _session = session;
    }

    public void questionAnswer(boolean result, Object clientData)
    {
        // A no, or client data that is not a Vector, ends the answer with no action.
        if (!result || !(clientData instanceof Vector)) return;

        // clientData holds the controller followed by the selected objects
        Vector selectedObjects = (Vector) clientData;
        LyController controller = (LyController) selectedObjects.get(0);
        LyObjectList orderedObjectList = (LyObjectList) selectedObjects.get(1);

        // A null result means there is nothing to transform. Each transformer is called with true,
        // in the order the provider returned them.
        Vector transformer = DiscoveryTransformerProvider.getTransformers(controller, orderedObjectList);
        if (transformer == null) return;
	int sz = transformer.size();
	for (int j=0; j<sz; j++) ((DiscoveryToStudio) transformer.get(j)).discoveryToStudio(true);
    }
}
