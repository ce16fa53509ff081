/*
 * Declares two void operations for fetching article lists, each taking a g_2 parameterized by its
 * result type.
 */
package zendesk.support.guide;

import fj.g_2;

import java.util.List;

import zendesk.support.ArticleItem;
import zendesk.support.HelpItem;
import zendesk.support.SectionItem;

public interface HelpMvp$Model {
    void getArticlesForSection(SectionItem item, String[] labels, g_2<List<ArticleItem>> callback);

    /**
     * Unlike getArticlesForSection, the result list here holds HelpItem rather than ArticleItem.
     */
    void getArticles(List<Long> categoryIds, List<Long> sectionIds, String[] labels, g_2<List<HelpItem>> callback);
}
