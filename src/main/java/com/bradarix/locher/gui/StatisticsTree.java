/*
 * Shows lotto win statistics for the current file in its own window, as an eight-column tree with
 * one row per prize class plus rows for Spiel 77, Super 6, sums and a rounding note. The
 * constructor creates the shell, tree, icon and clipboard, and buildGui must run afterwards to set
 * the title, build columns and rows, and open the window. buildGui passes this object to
 * GetStatisticData, which reaches the rows through the getters, and then writes the per-class
 * counts into the "Anzahl" column. Selecting rows copies their Euro and DM columns to the
 * clipboard as tab-separated text.
 */
package com.bradarix.locher.gui;

import com.bradarix.locher.control.TreeListener;
import com.bradarix.locher.statistics.GetStatisticData;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.sql.SQLException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class StatisticsTree {
  /**
   * Does the statistics work in buildGui: buildStatistic fills the rows and fillAnzahl returns
   * their counts.
   */
  private GetStatisticData getData = new GetStatisticData();
  private Tree tree;

  /**
   * These row items stay null until buildGui creates them, so each getter returns null before
   * then.
   */
  private TreeItem itemSechsMitSzRichtige;
  private TreeItem itemSechsRichtige;
  private TreeItem itemFuenfMitZzRichtige;
  private TreeItem itemFuenfRichtige;
  private TreeItem itemVierMitZzRichtige;
  private TreeItem itemVierRichtige;
  private TreeItem itemDreiMitZzRichtige;
  private TreeItem itemDreiRichtige;
  private TreeItem itemZweiMitSzRichtige;
  private TreeItem itemSpiel77;
  private TreeItem itemSuper6;
  private TreeItem itemSumme;
  private TreeItem itemInfo;

  /**
   * Display.getCurrent() returns a display only on a thread that owns one, so instances must be
   * created on the UI thread.
   */
  private Shell shell = new Shell(Display.getCurrent());
  private Clipboard clipBoard;


  /**
   * Ties the icon's disposal to the shell's disposal. Sets up multi-row selection that exports the
   * two money columns.
   */
  public StatisticsTree() throws SQLException {
    Image icon = new Image(Display.getCurrent(), "images/start.gif");
    shell.setImage(icon);
    shell.addListener(SWT.Dispose, e -> icon.dispose());
    tree = new Tree(shell, SWT.FULL_SELECTION | SWT.MULTI);
    clipBoard = new Clipboard(Display.getCurrent());
    tree.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event e) {
        // Two selected rows whose columns 6 and 7 read "a"/"b" and "c"/"d" produce "a\tb\nc\td\n".
        String clipContent = "";

        for (TreeItem item: tree.getSelection()) {
          clipContent =  clipContent + item.getText(6) + "\t" + item.getText(7) + "\n";
        }

        // Rows with empty money columns yield only tabs and newlines, which trim to nothing, so
        // the clipboard is left unchanged. The replaceAll strips the "Σ " prefix before copying.
        if (clipContent.trim().length() > 0) {
          clipBoard.setContents(new Object[] {clipContent.replaceAll("Σ ", "")}, new Transfer[] {TextTransfer.getInstance()});
        }
      }
    });
  }


  /**
   * Runs everything inside syncExec, so the caller blocks until the window is built and opened on
   * the UI thread.
   */
  public void buildGui(Display display, Table liste, LottoCheckerGui gui) {
    // Keeps the outer instance so the anonymous Runnable can hand it to TreeListener and
    // GetStatisticData.
    final StatisticsTree statTree = this;

    display.syncExec(new Runnable() {
      public void run() {
        String theFileName = LottoCheckerGui.getCurrentFileName();
        // Stores the full file name as shell data before it is shortened for the title.
        shell.setData(theFileName);

        // A 50-character name becomes "..." plus its last 37 characters, giving 40 characters in
        // all.
        if (theFileName.length() > 40) {
          theFileName = "..." + theFileName.substring(theFileName.length() - 37, theFileName.length());
        }

        String weekday = "";
        // There is no default branch, so any other value leaves the weekday part of the title
        // empty.
        switch (StatistikDialog.selWeekday) {
          case 0:
            weekday = "Samstag (Wochenende) u. Mittwoch";
            break;
          case 1:
            weekday = "nur Mittwoch";
            break;
          case 2:
            weekday = "nur Samstag";
        }

        // Pads one-digit days and months with a zero: day 5 gives "05", and 12 stays "12".
        if (StatistikDialog.isDateSelected) {
          shell.setText("Statistik " + theFileName + " (" +
                      (StatistikDialog.staticDayFrom > 9 ? StatistikDialog.staticDayFrom : "0" + StatistikDialog.staticDayFrom) + "." +
                      (StatistikDialog.staticMonthFrom > 9 ? StatistikDialog.staticMonthFrom : "0" + StatistikDialog.staticMonthFrom) + "." +
                      StatistikDialog.staticYearFrom + " bis " +

                      (StatistikDialog.staticDayUntil > 9 ? StatistikDialog.staticDayUntil : "0" + StatistikDialog.staticDayUntil) + "." +
                      (StatistikDialog.staticMonthUntil > 9 ? StatistikDialog.staticMonthUntil : "0" + StatistikDialog.staticMonthUntil) + "." +
                      StatistikDialog.staticYearUntil + " - " +
                      weekday + ")");
        } else {
          // Without a selected date range the title shows the fixed start date running to today.
          shell.setText("Statistik " + theFileName + " (09.10.1955 bis heute - " + weekday + ")");
        }

        shell.setLayout(new FillLayout());
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);
        new TreeListener().addListener(statTree, gui);
        // This font and the two below are disposed in shellClosed.
        final Font treeFont = new Font(Display.getCurrent(), "Times", 10, SWT.NONE);
        tree.setFont(treeFont);

        TreeColumn column1 = new TreeColumn(tree, SWT.CENTER);
        TreeColumn column2 = new TreeColumn(tree, SWT.CENTER);
        TreeColumn column3 = new TreeColumn(tree, SWT.CENTER);
        TreeColumn column4 = new TreeColumn(tree, SWT.CENTER);
        TreeColumn column5 = new TreeColumn(tree, SWT.CENTER);
        // The count and money columns are right-aligned. The descriptive columns are centred.
        TreeColumn column6 = new TreeColumn(tree, SWT.RIGHT);
        TreeColumn column7 = new TreeColumn(tree, SWT.RIGHT);
        TreeColumn column8 = new TreeColumn(tree, SWT.RIGHT);

        column1.setText("Richtige");
        column2.setText("Gezogene Zahlen");
        column3.setText("Getippte Zahlen");
        column4.setText("Reihe");
        column5.setText("Ziehungsdatum");
        column6.setText("Anzahl");
        column7.setText("Gewinn in Euro");
        column8.setText("Gewinn in DM");

        column1.setWidth(125);
        column2.setWidth(175);
        column3.setWidth(175);
        column4.setWidth(50);
        column5.setWidth(160);
        column6.setWidth(50);
        column7.setWidth(185);
        column8.setWidth(185);

        // Creation order sets the display order, from "Sechs mit SZ" at the top down to the info
        // row at the bottom.
        itemSechsMitSzRichtige = new TreeItem(tree, SWT.NONE);
        itemSechsRichtige = new TreeItem(tree, SWT.NONE);
        itemFuenfMitZzRichtige = new TreeItem(tree, SWT.NONE);
        itemFuenfRichtige = new TreeItem(tree, SWT.NONE);
        itemVierMitZzRichtige = new TreeItem(tree, SWT.NONE);
        itemVierRichtige = new TreeItem(tree, SWT.NONE);
        itemDreiMitZzRichtige = new TreeItem(tree, SWT.NONE);
        itemDreiRichtige = new TreeItem(tree, SWT.NONE);
        itemZweiMitSzRichtige = new TreeItem(tree, SWT.NONE);
        itemSpiel77 = new TreeItem(tree, SWT.NONE);
        itemSuper6 = new TreeItem(tree, SWT.NONE);
        itemSumme = new TreeItem(tree, SWT.NONE);
        itemInfo = new TreeItem(tree, SWT.NONE);


        // ******* BUILD ALL STATISTICS  *******/////
        getData.buildStatistic(statTree, liste, gui.getSpiel77().getText(), gui.getSpiel77().getText().substring(6), StatistikDialog.isSpiel77Selected, StatistikDialog.isSuper6Selected);

        // Column 5 is "Anzahl". Indices 0 to 8 run from "Zwei mit SZ" up to "Sechs mit SZ", 9 is
        // Spiel 77 and 10 is Super 6, so the array needs at least 11 entries.
        String[] anzahlen = getData.fillAnzahl(statTree, liste, gui.getSpiel77().getText().substring(6));
        itemSpiel77.setText("Spiel 77");
        itemSpiel77.setText(5, anzahlen[9]);
        itemSuper6.setText("Super 6");
        itemSuper6.setText(5, anzahlen[10]);
        itemZweiMitSzRichtige.setText("Zwei mit SZ");
        itemZweiMitSzRichtige.setText(5, anzahlen[0]);
        itemDreiRichtige.setText("Drei");
        itemDreiRichtige.setText(5, anzahlen[1]);
        itemDreiMitZzRichtige.setText("Drei mit ZZ/SZ");
        itemDreiMitZzRichtige.setText(5, anzahlen[2]);
        itemVierRichtige.setText("Vier");
        itemVierRichtige.setText(5, anzahlen[3]);
        itemVierMitZzRichtige.setText("Vier mit ZZ/SZ");
        itemVierMitZzRichtige.setText(5, anzahlen[4]);
        itemFuenfRichtige.setText("Fünf");
        itemFuenfRichtige.setText(5, anzahlen[5]);
        itemFuenfMitZzRichtige.setText("Fünf mit ZZ/SZ");
        itemFuenfMitZzRichtige.setText(5, anzahlen[6]);
        itemSechsRichtige.setText("Sechs");
        itemSechsRichtige.setText(5, anzahlen[7]);
        itemSechsMitSzRichtige.setText("Sechs mit SZ");
        itemSechsMitSzRichtige.setText(5, anzahlen[8]);

        final Font summeFont = new Font(Display.getCurrent(), "Times", 10, SWT.BOLD);
        itemSumme.setFont(summeFont);
        itemSumme.setText("Gewinnsummen");

        final Font infoFont = new Font(Display.getCurrent(), "Times", 9, SWT.NONE);
        itemInfo.setFont(infoFont);
        // The note is split across the Euro and DM columns it refers to.
        itemInfo.setText(6, "** Rundungsdifferenzen aufgrund");
        itemInfo.setText(7, "der Umrechnung €/DM möglich");

        // pack sizes the shell from the column widths so that centring uses the real size. For
        // example, a 1920-pixel screen and a 1200-pixel shell give x = 360.
        shell.pack();

        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        shell.setLocation((screenSize.width - shell.getSize().x)/2, (screenSize.height - shell.getSize().y)/2);

        shell.open();
        // On close it releases the clipboard and the three fonts. It also sets tree to null, so
        // getTree returns null afterwards, and any exception is only printed.
        shell.addShellListener(new ShellAdapter() {
          public void shellClosed(ShellEvent e) {
            try {
              super.finalize();
              tree = null;
              clipBoard.dispose();
              treeFont.dispose();
              summeFont.dispose();
              infoFont.dispose();
            } catch (Throwable t) {
              t.printStackTrace();
            }
          }
        });
      }
    });

  }



  public TreeItem getItemSechsMitSzRichtige() {
    return itemSechsMitSzRichtige;
  }

  public TreeItem getItemSechsRichtige() {
    return itemSechsRichtige;
  }

  public TreeItem getItemFuenfMitZzRichtige() {
    return itemFuenfMitZzRichtige;
  }

  public TreeItem getItemFuenfRichtige() {
    return itemFuenfRichtige;
  }

  public TreeItem getItemVierMitZzRichtige() {
    return itemVierMitZzRichtige;
  }

  public TreeItem getItemVierRichtige() {
    return itemVierRichtige;
  }

  public TreeItem getItemDreiMitZzRichtige() {
    return itemDreiMitZzRichtige;
  }

  public TreeItem getItemDreiRichtige() {
    return itemDreiRichtige;
  }

  public Tree getTree() {
    return tree;
  }

  public TreeItem getItemZweiMitSzRichtige() {
    return itemZweiMitSzRichtige;
  }

  public TreeItem getItemSumme() {
    return itemSumme;
  }

  /**
   * Replaces only the stored reference; the tree keeps showing the item created in buildGui.
   */
  public void setItemSumme(TreeItem itemSumme) {
    this.itemSumme = itemSumme;
  }

  public TreeItem getItemSpiel77() {
    return itemSpiel77;
  }

  public void setItemSpiel77(TreeItem itemSpiel77) {
    this.itemSpiel77 = itemSpiel77;
  }

  public TreeItem getItemSuper6() {
    return itemSuper6;
  }

  public void setItemSuper6(TreeItem itemSuper6) {
    this.itemSuper6 = itemSuper6;
  }
}
