/*
 * Checks four plug-ins from one runtime that is shared by the whole class: the capitalize service,
 * the question container, the industries value list and the form storage action lookup. It also
 * checks the CSV value list loading directly on a temporary file.
 */
package com.galdalor.expert.forms.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aquima.interactions.composer.model.Container;
import com.aquima.interactions.composer.model.ContentItem;
import com.aquima.interactions.composer.model.definition.ContainerDefinition;
import com.aquima.interactions.portal.IContainerExpander;
import com.aquima.interactions.portal.IService;
import com.aquima.interactions.portal.IValueList;
import com.aquima.interactions.portal.ValueListEntry;
import com.aquima.runtime.CallContext;
import com.aquima.runtime.PluginRuntime;
import com.brivarex.cmb.gbb.gb.forms.plugins.FormStorageServiceAction;
import com.galdalor.expert.forms.extensions.valuelist.AbstractCSVValueList;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The capitalize service, the question container, the industries value list and the form storage
 * actions.
 */
class PluginsTest {

    private static PluginRuntime runtime;

    @BeforeAll
    static void start() {
        Properties settings = new Properties();
        // The industries list reads data/industries.csv, because the folder and the file name come
        // from these two settings.
        settings.setProperty("valuelist.csv.path", "data");
        settings.setProperty("valuelist.csv.industries.fileName", "industries.csv");
        runtime = new PluginRuntime(settings);
    }

    @AfterAll
    static void stop() {
        runtime.close();
    }

    @Test
    void capitalizesEachWordIntoTheResult() {
        CallContext call = new CallContext("StringCapitalizeService").parameter("Input-string", "Person.Name")
                .parameter("Result", "Person.Capitalized");
        // Each space-separated word gets an upper-case first letter and lower-case for the rest,
        // so "o'NEIL" becomes "O'neil" and not "O'Neil".
        call.setValue("Person.Name", "jOHN o'NEIL");
        ((IService) runtime.getPlugin("StringCapitalizeService")).handle(call);
        assertEquals("John O'neil", call.evaluate("Person.Capitalized").stringValue());
    }

    @Test
    void questionContainerKeepsChildrenAndAddsTheProperties() throws Exception {
        // Id, HelpText and DataType are quoted literals and Label is an attribute expression. The
        // Hint text item is the container's only child.
        CallContext call = new CallContext("MU_QuestionContainer").parameter("Id", "'q1'").parameter("Label", "Question.Label")
                .parameter("HelpText", "'Help'").parameter("DataType", "'string'").text("Hint", "Please answer");
        call.setValue("Question.Label", "Your name");
        Container container = ((IContainerExpander) runtime.getPlugin("MU_QuestionContainer"))
                .expand(new Container("question"), new ContainerDefinition(call.contentItems()), call);
        assertEquals("Hint", ((ContentItem) container.getElements().get(0)).getName());
        // The properties keep the order in which they were set. Label holds the evaluated
        // attribute, "Your name", not the expression.
        assertEquals("[Id=q1, Label=Your name, HelpText=Help, DataType=string]", container.getProperties().entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue().getValue()).collect(Collectors.toList()).toString());
    }

    @Test
    void industriesAreTheFileValuesInOrder() {
        assertEquals("[AGR=Agriculture, CON=Construction, FIN=Finance, insurance, MAN=Manufacturing, RET=Retail]",
                describe(((IValueList) runtime.getPlugin("HSBC_Industries")).getValues()));
    }

    @Test
    void valueListSkipsLinesAndShortRowsAndStaysEmptyWithoutFile(@TempDir Path folder) throws IOException {
        Files.writeString(folder.resolve("list.csv"), "code;name;note\nA;\"Alpha; first\";first\nB;Beta\nC;Gamma;third\n");
        // loadValues is protected and lives in another package, so it is called from the
        // initializer of an anonymous subclass.
        AbstractCSVValueList list = new AbstractCSVValueList() {
            {
                // Settings: value column 0, display 1, description 2, ';' as separator and the
                // header line skipped. "Alpha; first" is quoted, so its ';' stays in the text. Row
                // B has only 2 of the 3 columns and is dropped.
                loadValues(folder.toString(), "list.csv", "Test", 0, 1, 2, ';', '"', 1);
            }
        };
        assertEquals("[A=Alpha; first, C=Gamma]", describe(list.getValues()));
        // Index 1 is row C, because row B was skipped.
        assertEquals("third", list.getValues().get(1).getDescription());
        AbstractCSVValueList missing = new AbstractCSVValueList() {
            {
                // The file does not exist, so the read error is logged and the list stays empty
                // instead of throwing.
                loadValues(folder.toString(), "missing.csv", "Test", 0, 1, -1, ',', '"', 0);
            }
        };
        assertTrue(missing.getValues().isEmpty());
    }

    @Test
    void formStorageActionMatchesTextIgnoringCase() {
        // The text is matched to the action name without regard to case. Unknown text and null
        // both throw IllegalArgumentException.
        assertSame(FormStorageServiceAction.RESTORE, FormStorageServiceAction.fromString("rEsToRe"));
        assertThrows(IllegalArgumentException.class, () -> FormStorageServiceAction.fromString("Delete"));
        assertThrows(IllegalArgumentException.class, () -> FormStorageServiceAction.fromString(null));
    }

    private static String describe(List<ValueListEntry> values) {
        return values.stream().map(v -> v.getValue() + "=" + v.getDisplayValue()).collect(Collectors.toList()).toString();
    }
}
