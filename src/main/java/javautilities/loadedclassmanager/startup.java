/*
 * Starts a system-tray launcher: the constructor sets up cmgr and its GUI, then createTray adds an
 * icon whose action toggles cmgr.frame's visibility and whose popup menu offers Exit, handled by
 * cmgr. The popup menu is kept in a field so the mouse listener can show it.
 */
package javautilities.loadedclassmanager;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

  public class startup implements ActionListener
  {
    loadedclassmanager cmgr=new loadedclassmanager();
    JPopupMenu popupMenu;
    public startup()
    {
      // actionPerformed later reads cmgr.frame, so these calls must leave it set before any tray
      // action arrives.
      cmgr.initialize(this);
      cmgr.createGUI();
    }
    public void createTray()
    {
      // Without tray support, nothing is added and the method simply returns.
      if(SystemTray.isSupported())
      {
        popupMenu=new JPopupMenu();
        JMenuItem item=new JMenuItem("Exit");
        item.addActionListener(cmgr);
        item.setActionCommand("exit");
        popupMenu.add(item);
        TrayIcon i=new TrayIcon(new ImageIcon(startup.class.getResource("images/ju.gif")).getImage(),"JU Lanucher");
        i.addActionListener(this);
        i.addMouseListener(new MouseAdapter(){
          // Some platforms flag the popup trigger on the press, others on the release.
          public void mousePressed(MouseEvent e)
          {
            mouseReleased(e);
          }
          public void mouseReleased(MouseEvent e)
          {
            if(e.isPopupTrigger())
            {
              popupMenu.setLocation(e.getX(),e.getY());
              // A tray icon is not a Swing component, so the menu is made its own invoker.
              popupMenu.setInvoker(popupMenu);
              popupMenu.setVisible(true);
            }
          }
        });
        try
        {
          // Any failure adding the icon is ignored, which leaves no tray entry.
          SystemTray.getSystemTray().add(i);
        }catch(Exception e){}
      }
    }
    
    public void actionPerformed(ActionEvent e)
    {
      // Each tray icon action flips cmgr.frame between shown and hidden.
      if(cmgr.frame.isVisible())
        cmgr.frame.setVisible(false);
      else if(!cmgr.frame.isVisible())
      {
        cmgr.frame.setVisible(true);
      }
    }
    
    public static void main(String args[])throws Exception
    {
      Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
      new startup().createTray();
    }
    
  }
