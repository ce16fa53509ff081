/*
 * Declares two void operations, settings retrieval and article search, each taking a g_2
 * parameterized by its result type.
 */
package zendesk.support.guide;

import fj.g_2;

import java.util.List;

import zendesk.support.HelpCenterSettings;
import zendesk.support.SearchArticle;

public interface HelpCenterMvp$Model {
    void getSettings(g_2<HelpCenterSettings> callback);

    void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labels, g_2<List<SearchArticle>> callback);
}
