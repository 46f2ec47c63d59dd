package com.galdalor.expert.forms.extensions.valuelist;

import com.aquima.interactions.portal.IValueList;
import com.aquima.interactions.portal.ValueListEntry;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.exceptions.CsvException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A value list read from a CSV file, in the file's order.
 */
public abstract class AbstractCSVValueList implements IValueList {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractCSVValueList.class);

    private final List<ValueListEntry> values = new ArrayList<>();

    @Override
    public List<ValueListEntry> getValues() {
        return values;
    }

    /**
     * Reads fileName in folder filePath. Each row gives a value, its display text and, where
     * descriptionColumn is not -1, a description; rows too short for the columns are skipped. A
     * file that cannot be read is logged and leaves the list empty.
     */
    protected void loadValues(String filePath, String fileName, String valueListName, int valueColumn,
            int displayColumn, int descriptionColumn, char separator, char quoteChar, int skipLines) {
        String path = filePath + File.separatorChar + fileName;
        List<String[]> rows;
        try (CSVReader reader = new CSVReaderBuilder(new FileReader(path, StandardCharsets.UTF_8))
                .withCSVParser(new CSVParserBuilder().withSeparator(separator).withQuoteChar(quoteChar).build())
                .withSkipLines(skipLines).build()) {
            rows = reader.readAll();
        } catch (IOException | CsvException e) {
            LOG.error("{}: unable to read the values from {}", valueListName, path, e);
            return;
        }
        int lastColumn = Math.max(Math.max(valueColumn, displayColumn), descriptionColumn);
        for (String[] row : rows) {
            if (row.length <= lastColumn) {
                LOG.warn("{}: row skipped, it has fewer than {} columns", valueListName, lastColumn + 1);
                continue;
            }
            String description = descriptionColumn == -1 ? null : row[descriptionColumn];
            values.add(new ValueListEntry(row[valueColumn], row[displayColumn], description));
        }
    }
}
