/*
 * Declares an empty package-private class with no fields or methods.
 */
package relatorio;

class CSVWriter {
}
