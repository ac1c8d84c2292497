/*
 * Central store for the game's fixed data, its persisted settings and every loaded asset, all kept
 * in static fields that the rest of the game reads directly. Localized text tables are indexed
 * first by language, in the order of languageNames, and levelData drives enemy placement. A caller
 * asks for a load with requestState, which records the target state, raises loading and starts a
 * ResourceTracker thread if none is recorded. loadGameResource runs the case for the current
 * state: it releases old references, builds images, tile grids, map views and sprites, and
 * advances loadedSteps against totalSteps, which drawLoadingBar renders. Every successful case
 * ends in state 11, whose handling clears loading and loadThread. Thirteen integers persist as
 * decimal strings in the "LorreNor" record store; initRecordStore seeds them and create reads
 * them into one-element arrays.
 */
package unnamed;

import LorreNor.MIDletGame;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Nearly everything here is static, so all instances share one set of assets and settings. An
 * instance carries only the progress of one load (loading, loadedSteps, totalSteps, state) and is
 * normally obtained through create.
 */
public final class GameResources {

	/**
	 * Only two of the state numbers have names. loadGameResource handles 0 through 12, and 11 is
	 * the value every successful case leaves in state, so after any load a request for any other
	 * number differs from state and is accepted.
	 */
	public static final int STATE_LOADING_BEGINNING = 0;
	public static final int STATE_LOADING_SUCCESS = 11;

	/**
	 * Built in initGameData. pauseSound and playMidi call it without a null check, so create must
	 * have run before either is used.
	 */
	public static SoundManager soundPlayer;
	/**
	 * Frame-index sequences. Several share contents but are separate array objects: seq6To8,
	 * seq6To8Alt and seq6To8Third all hold {6, 7, 8}, and seq0To3 and seq0To3Alt both hold {0, 1,
	 * 2, 3}. Comparing two of them with == is therefore false even though their elements match.
	 */
	public static final int[] seq9To11Twice = {9, 10, 11, 9, 10, 11};
	public static final int[] seq0To2Twice = {0, 1, 2, 0, 1, 2};
	public static final int[] seq3To5 = {3, 4, 5};
	public static final int[] seq12To14Twice = {12, 13, 14, 12, 13, 14};
	public static final int[] seq6To8Twice = {6, 7, 8, 6, 7, 8};
	public static final int[] seq0To2 = {0, 1, 2};
	public static final int[] seq0And4To5Twice = {0, 4, 5, 0, 4, 5};
	public static final int[] seq6To8 = {6, 7, 8};
	public static final int[] seq0To3 = {0, 1, 2, 3};
	public static final int[] seq6To8Alt = {6, 7, 8};
	/**
	 * Twenty-four entries: three 0s, the run 1, 2, 3 repeated three times, then twelve 5s.
	 * longSeq1To3Alt holds the same values in an array of its own.
	 */
	public static final int[] longSeq1To3 = {0, 0, 0, 1, 2, 3, 1, 2, 3, 1, 2, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	public static final int[] seq6To8Third = {6, 7, 8};
	public static final int[] longSeq1To3Alt = {0, 0, 0, 1, 2, 3, 1, 2, 3, 1, 2, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	public static final int[] seq4To6 = {4, 5, 6};
	public static final int[] seq0To3Alt = {0, 1, 2, 3};
	public static final int[] seq0And5To6 = {0, 5, 6};
	/**
	 * The two-entry hold arrays repeat one index. blink1And2 and blink4And5 alternate two indices
	 * six times each, giving twelve entries, while blink1And3Long alternates four times for eight
	 * entries and blink1And3 just once.
	 */
	public static final int[] holdFrame1 = {1, 1};
	public static final int[] blink1And3Long = {1, 3, 1, 3, 1, 3, 1, 3};
	public static final int[] blink1And3 = {1, 3};
	public static final int[] holdFrame2 = {2, 2};
	public static final int[] seq0To1 = {0, 1};
	public static final int[] holdFrame0 = {0, 0};
	public static final int[] blink1And2 = {1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2};
	public static final int[] singleFrame0 = {0};
	public static final int[] blink4And5 = {4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5};
	public static final int[] singleFrame3 = {3};
	/**
	 * These ten-entry tables share one shape: two entries at the base value at each end with six
	 * values between. controlSeq1, for example, is 0, 0, six 1s, 0, 0.
	 */
	public static final int[] controlSeq1 = {0, 0, 1, 1, 1, 1, 1, 1, 0, 0};
	public static final int[] controlSeq1To2 = {0, 0, 1, 2, 1, 2, 1, 2, 0, 0};
	public static final int[] controlSeq1To3 = {0, 0, 1, 2, 3, 1, 2, 3, 0, 0};
	public static final int[] controlSeq5 = {4, 4, 5, 5, 5, 5, 5, 5, 4, 4};
	/**
	 * controlSeq5, controlSeq5To6 and controlSeq5To7 each equal a table above plus 4, element by
	 * element. controlSeq1To2 {0, 0, 1, 2, 1, 2, 1, 2, 0, 0} becomes {4, 4, 5, 6, 5, 6, 5, 6, 4,
	 * 4}, and controlSeq1 plus 4 gives controlSeq5.
	 */
	public static final int[] controlSeq5To6 = {4, 4, 5, 6, 5, 6, 5, 6, 4, 4};
	public static final int[] controlSeq5To7 = {4, 4, 5, 6, 7, 5, 6, 7, 4, 4};
	/**
	 * Every localized one-dimensional table holds five entries in the order of languageNames:
	 * English, French, German, Italian, Spanish. The two-dimensional tables use the same order for
	 * their outer index. Lines inside one entry are separated by '\n'.
	 */
	public static final String[] controlsHelpTexts = {
			"Press or hold the number key of your choice to make the toaster fly.\nUse the function keys to confirm or cancel your options in the menus.\nThese keys activate the pause menu during the game.",
			"Appuie ou maintiens la touche numérique de ton choix pour faire voler le toaster.\nLes touches de fonction te servent à valider ou à annuler tes choix dans les menus.\nElles activent le menu pause lorsque tu es dans le jeu.",
			"Drück eine beliebige Zahlentaste oder halte sie gedrückt, damit der Toaster fliegt.\nMit den Funktionstasten kannst du deine Wahl in den Menüs bestätigen oder abbrechen.\nWährend des Spiels aktivieren sie das Pause-Menü.",
			"Premi o mantieni premuto il tasto numerico che hai scelto per far volare il tostapane.\nI tasti funzione ti permettono di confermare o annullare le tue scelte, all’interno dei menu.\nAttivano il menu di pausa durante la partita.",
			"Pulsa o mantén pulsada la tecla numérica que quieras para hacer volar a la tostadora.\nLas teclas de función sirven para confirmar o cancelar tus opciones en los menús.\nActivan el menú pausa cuando estás jugando."
	};
	/**
	 * Unlike the other help tables, each bonus help entry ends with a trailing '\n' after its last
	 * line.
	 */
	public static final String[] bonusHelpTexts = {
			"Toasts increase your energy\n(10 points).\nHotdogs provide additional protection\n(20 points).\nPizzas increase your speed\n(15 points).\nGifts give you a random bonus.\nHamburgers make you fat\n(5 points).\nEnergy balls turn you into a super toaster\n(50 points).\nThe hearts represent the amount of lives you have.\nEach heart gives you 100 points.\n",
			"Les toasts augmentent ta jauge d'énergie\n(10 points)\nLes hot dogs te rajoutent un niveau d'armure\n(20 points)\nLes pizzas augmentent ta vitesse\n(15 points)\nLes cadeaux te font gagner un bonus au hasard\nLes burgers te font grossir\n(5 points)\nLes boules d'énergie te transforment en super toaster\n(50 points)\nLes cœurs représentent ton nombre de vies.\nChaque cœur conservé te rapporte 100 points.\n",
			"Toast verbessert deine Energieanzeige\n(10 punkte).\nHotdogs geben dir Schutz\n(20 punkte).\nPizzas erhöhen deine Geschwindigkeit\n(15 punkte).\nGeschenke bringen dir einen Zufallsbonus.\nHamburger machen dich dicker\n(5 punkte).\nEnergiekugeln machen dich zum Super-Toaster\n(50 punkte).\nDie Herzen repräsentieren die Anzahl der Leben.\nJedes nicht verbrauchte Herz bringt 100 Punkte ein.\n",
			"I toast aumentano l’energia\n(10 punti).\nGli hot dog ti offrono un livello di armatura\n(20 punti).\nLe pizze aumentano la tua velocità\n(15 punti).\nI regali ti fanno guadagnare un bonus a caso.\nGli hamburger ti fanno ingrassare\n(5 punti).\nLe bolle di energia ti trasformano in un super tostapane\n(50 punti).\nI cuori rappresentano il numero delle tue vite.\nPer ogni cuore hai diritto a 100 punti.\n",
			"Las tostadas aumentan tu indicador de energía\n(10 puntos).\nLos perritos calientes proporcionan un nivel de armadura\n(20 puntos).\nLas pizzas aumentan tu velocidad\n(15 puntos).\nLos regalos te hacen ganar una bonificación al azar.\nLas hamburguesas te hacen engordar\n(5 puntos).\nLas bolas de energía te transforman en súper tostadora\n(50 puntos).\nLos corazones representan la cantidad de vidas que tienes.\nCada corazón te proporciona 100 puntos.\n"
	};
	public static final String[] interfaceHelpTexts = {
			"The red gauge shows your flying time.\nThe green gauge shows how long you will remain invincible.\nThe blue gauge shows your acceleration time.\nThe progress gauge shows your position in the level.",
			"La jauge rouge détermine ton temps de vol\nLa jauge verte détermine ton temps d'invincibilité\nLa jauge bleue détermine ton temps d'accélération\nLa jauge de progression signale ta position dans le niveau",
			"Die rote Anzeige zeigt deine Flugzeit an.\nDie grüne Anzeige zeigt, wie lang du unbesiegbar bist.\nDie blaue Anzeige zeigt, wie lange du beschleunigst.\nDie Fortschrittsanzeige gibt deine Position im Level an.",
			"L’indicatore rosso indica il tempo di volo.\nL’indicatore verde indica il tempo di invincibilità.\nL’indicatore blu indica il tempo di accelerazione.\nL’indicatore di avanzamento segnala la tua posizione nel livello.",
			"El indicador rojo muestra el tiempo de vuelo.\nEl indicador verde muestra el tiempo de invencibilidad.\nEl indicador azul determina el tiempo de aceleración.\nEl indicador de progreso señala tu posición en el nivel."
	};
	public static final String[] objectiveHelpTexts = {
			"To finish the adventure, collect toasts to fly and avoid obstacles.",
			"Pour aller au bout de l'aventure, récupère des toasts pour voler et évite les obstacles",
			"Wenn du das Abenteuer erfolgreich bestehen willst, musst du Toast fliegen lassen und Hindernissen ausweichen.",
			"Sfida l’avventura, recupera i toast per volare ed evita gli ostacoli.",
			"Para finalizar la aventura, recupera las tostadas para volar y evita los obstáculos."
	};
	// Per level: object count, then groups of (type, group size, x, y and two movement values per object)
	public static final int[][] levelData = {
			{2, 1, 1, 4128, 48, 2, 24, 2, 1, 4032, 128, 2, 24},
			{29, 1, 14, 1200, 112, 2, 24, 1200, 176, 2, 24, 1296, 48, 2, 24, 1296, 224, 2, 24, 1440, 48, 2, 24,
			1488, 128, 2, 24, 1488, 208, 2, 24, 1584, 48, 2, 24, 1632, 96, 2, 24, 1920, 64, 2, 24, 2040, 96, 2, 24,
			2304, 224, 2, 24, 2472, 128, 2, 24, 2472, 224, 2, 24, 2, 6, 1344, 144, 2, 24, 2376, 176, 2, 24, 3480,
			224, 2, 24, 3528, 144, 2, 24, 3600, 112, 2, 24, 3600, 192, 2, 24, 3, 9, 3168, 48, 1, 12, 3168, 176, 1,
			12, 3216, 128, 1, 8, 4224, 32, 1, 12, 4608, 32, 1, 12, 4704, 96, 1, 12, 4800, 160, 1, 12, 4896, 32, 1,
			12, 5016, 96, 1, 12},
			{23, 1, 6, 1272, 128, 2, 24, 1320, 64, 2, 24, 1304, 208, 2, 24, 3304, 48, 2, 24, 3320, 160, 2, 24, 4312,
			112, 2, 24, 3, 3, 352, 176, 1, 4, 384, 112, 1, 4, 2800, 48, 1, 4, 4, 1, 2092, 345, 3, 120, 5, 3, 3720,
			277, 0, 0, 4153, 180, 0, 0, 4152, 277, 0, 0, 6, 2, 3720, 63, 0, 0, 4490, 162, 0, 0, 7, 4, 1716, 203, 4,
			2, 1748, 203, 4, 2, 1780, 203, 4, 2, 1812, 203, 4, 2, 8, 4, 1370, 162, 4, 6, 1418, 162, 4, 6, 1466, 162,
			4, 6, 1514, 162, 4, 6},
			{35, 1, 22, 2438, 208, 2, 24, 2960, 80, 2, 24, 2960, 144, 2, 24, 2960, 192, 2, 24, 3228, 80, 2, 24,
			3348, 128, 2, 24, 3348, 192, 2, 24, 3992, 80, 2, 24, 3992, 176, 2, 24, 3992, 224, 2, 24, 4200, 64, 2,
			24, 4200, 112, 2, 24, 4200, 208, 2, 24, 4540, 80, 2, 24, 4540, 192, 2, 24, 4654, 144, 2, 24, 4734, 64,
			2, 24, 4734, 224, 2, 24, 5010, 64, 2, 24, 5010, 224, 2, 24, 5064, 96, 2, 24, 5064, 176, 2, 24, 2, 9,
			1006, 112, 2, 24, 1006, 144, 2, 24, 1058, 128, 2, 24, 1226, 64, 2, 24, 1226, 176, 2, 24, 1320, 112, 2,
			24, 1368, 224, 2, 24, 1398, 48, 2, 24, 2346, 176, 2, 24, 5, 2, 3720, 301, 0, 0, 4474, 301, 0, 0, 6, 2,
			3720, 87, 0, 0, 4134, 87, 0, 0},
			{40, 0, 32, 312, 80, 5, 24, 208, 192, 5, 24, 408, 64, 5, 24, 456, 208, 5, 24, 792, 64, 5, 24, 792, 192,
			5, 24, 1080, 112, 5, 24, 678, 64, 5, 24, 3000, 160, 5, 24, 3816, 112, 5, 24, 3840, 160, 5, 24, 3960, 48,
			5, 24, 4080, 160, 5, 24, 4152, 96, 5, 24, 1440, 96, 5, 24, 1440, 128, 5, 24, 1728, 128, 5, 24, 1800, 96,
			5, 24, 2040, 128, 5, 24, 2208, 128, 5, 24, 2328, 176, 5, 24, 2520, 160, 5, 24, 3288, 48, 5, 24, 3360,
			144, 5, 24, 3598, 176, 5, 24, 3600, 48, 5, 24, 4392, 64, 5, 24, 4424, 160, 5, 24, 4710, 48, 5, 24, 4710,
			144, 5, 24, 4896, 112, 5, 24, 4896, 192, 5, 24, 3, 8, 1296, 32, 1, 4, 4848, 32, 1, 8, 3232, 48, 1, 4,
			2304, 48, 1, 4, 2376, 48, 1, 4, 2448, 48, 1, 4, 2520, 48, 1, 4, 2568, 48, 1, 4},
			{54, 0, 29, 696, 32, 5, 24, 792, 128, 5, 24, 1344, 224, 5, 24, 2160, 48, 5, 24, 2232, 144, 5, 24, 2160,
			240, 5, 24, 2640, 48, 5, 24, 2616, 144, 5, 24, 2640, 240, 5, 24, 2832, 192, 5, 24, 2832, 64, 5, 24,
			2918, 144, 5, 24, 3576, 48, 5, 24, 3648, 208, 5, 24, 3720, 112, 5, 24, 3792, 48, 5, 24, 3840, 176, 5,
			24, 3936, 160, 5, 24, 3936, 48, 5, 24, 4128, 48, 5, 24, 4152, 176, 5, 24, 4584, 176, 5, 24, 4728, 192,
			5, 24, 4704, 256, 5, 24, 5112, 64, 5, 24, 5112, 208, 5, 24, 4752, 80, 5, 24, 4776, 160, 5, 24, 4920,
			240, 5, 24, 3, 25, 456, 128, 1, 4, 504, 192, 1, 4, 1008, 112, 1, 4, 1056, 176, 1, 4, 1152, 128, 1, 4,
			1056, 48, 1, 4, 1128, 64, 1, 4, 1224, 48, 1, 4, 1440, 48, 1, 4, 1582, 48, 1, 4, 1752, 48, 1, 4, 1824,
			112, 1, 4, 2448, 64, 1, 4, 2448, 208, 1, 4, 3096, 64, 1, 4, 3096, 208, 1, 4, 3360, 48, 1, 4, 3360, 192,
			1, 4, 3456, 128, 1, 4, 4320, 144, 1, 4, 4344, 64, 1, 4, 4440, 160, 1, 4, 4512, 32, 1, 4, 4560, 128, 1,
			4, 4632, 80, 1, 4},
			{24, 0, 18, 1248, 192, 5, 24, 1344, 144, 5, 24, 1392, 96, 5, 24, 1440, 64, 5, 24, 1488, 32, 5, 24, 2712,
			192, 5, 24, 2832, 160, 5, 24, 2880, 80, 5, 24, 2952, 32, 5, 24, 2952, 176, 5, 24, 3000, 128, 5, 24,
			3072, 144, 5, 24, 3096, 32, 5, 24, 3840, 192, 5, 24, 4128, 144, 5, 24, 4224, 208, 5, 24, 4320, 144, 5,
			24, 4464, 176, 5, 24, 3, 5, 1728, 80, 1, 8, 1872, 32, 1, 8, 2016, 80, 1, 8, 2160, 32, 1, 8, 2304, 80, 1,
			8, 4, 1, 621, 344, 3, 455},
			{86, 0, 48, 408, 48, 5, 24, 456, 80, 5, 24, 456, 208, 5, 24, 408, 240, 5, 24, 600, 96, 5, 24, 864, 64,
			5, 24, 936, 160, 5, 24, 1152, 224, 5, 24, 1176, 48, 5, 24, 1248, 80, 5, 24, 1392, 176, 5, 24, 1464, 192,
			5, 24, 1656, 64, 5, 24, 1656, 208, 5, 24, 1944, 32, 5, 24, 1968, 48, 5, 24, 2016, 96, 5, 24, 2208, 48,
			5, 24, 2193, 240, 5, 24, 2280, 192, 5, 24, 2304, 96, 5, 24, 2448, 64, 5, 24, 2496, 96, 5, 24, 3216, 48,
			5, 24, 3216, 224, 5, 24, 3336, 144, 5, 24, 3336, 176, 5, 24, 3672, 80, 5, 24, 3648, 208, 5, 24, 3936,
			48, 5, 24, 4032, 112, 5, 24, 4104, 48, 5, 24, 4176, 96, 5, 24, 4416, 48, 5, 24, 4440, 96, 5, 24, 4416,
			240, 5, 24, 4536, 80, 5, 24, 4536, 208, 5, 24, 4608, 80, 5, 24, 4608, 208, 5, 24, 4704, 80, 5, 24, 4704,
			208, 5, 24, 4800, 80, 5, 24, 4800, 208, 5, 24, 4872, 80, 5, 24, 4868, 208, 5, 24, 4944, 80, 5, 24, 4946,
			208, 5, 24, 3, 38, 480, 128, 1, 8, 720, 64, 1, 8, 720, 160, 1, 8, 1296, 128, 1, 8, 1440, 64, 1, 8, 2088,
			112, 1, 8, 2184, 112, 1, 8, 2496, 160, 1, 8, 2712, 192, 1, 8, 2808, 48, 1, 8, 3000, 80, 1, 8, 3000, 192,
			1, 8, 3480, 32, 1, 8, 3768, 32, 1, 8, 3768, 176, 1, 8, 3840, 96, 1, 8, 4224, 176, 1, 8, 4464, 128, 1, 8,
			1176, 128, 1, 4, 1560, 96, 1, 4, 1656, 144, 1, 4, 1944, 176, 1, 4, 2016, 160, 1, 4, 2376, 160, 1, 4,
			3192, 112, 1, 4, 3408, 48, 1, 4, 3492, 112, 1, 4, 4176, 192, 1, 4, 4320, 176, 1, 4, 4560, 128, 1, 4,
			4608, 144, 1, 4, 4656, 128, 1, 4, 4704, 144, 1, 4, 4756, 128, 1, 4, 5064, 112, 1, 4, 5112, 144, 1, 4,
			5160, 112, 1, 4, 5208, 144, 1, 4}
	};
	public static final int[] crashTileIds = {
			81, 
			81
	};
	public static final int[] pickupTileBases = {
			73, 
			73
	};
	public static final String[] confirmTexts = {
			"Are you sure?", 
			"Etes-vous sûr?", 
			"Wirklich?", 
			"Sei sicuro?", 
			"¿Estás seguro?"
	};
	public static final String[] quitTexts = {
			"Quit : Are you sure?", 
            "Quitter : Etes-vous sûr?", 
            "Beenden : Wirklich?", 
            "Esci : Sei sicuro?", 
            "Salir : ¿Estás seguro?"
	};
	public static final String[][] helpTabTitles = {
			{
					"Rules", 
					"Controls"
			}
			, 
			{
					"Règles", 
					"Contrôles"
			}
			, 
			{
					"Regeln", 
					"Steuerung"
			}
			, 
			{
					"Regole", 
					"Comandi"
			}
			, 
			{
					"Reglas", 
					"Controles"
			}
	};
	/**
	 * Three section titles per language. Their order matches the three help tables
	 * objectiveHelpTexts, interfaceHelpTexts and bonusHelpTexts, while helpTabTitles above gives
	 * two tab names per language.
	 */
	public static final String[][] helpSectionTitles = {
			{
					"Objectives", 
					"Interface", 
					"Bonus"
			}
			, 
			{
					"Objectifs", 
					"Interface", 
					"Bonus"
			}
			, 
			{
					"Ziele", 
					"Interface", 
					"Bonus"
			}
			, 
			{
					"Obiettivi", 
					"Interfaccia", 
					"Bonus"
			}
			, 
			{
					"Objetivos", 
					"Interfaz", 
					"Bonificación"
			}
	};
	public static final String[] languageNames = {
			"English", 
			"Français", 
			"Deutsch", 
			"Italiano", 
			"Español"
	};
	/**
	 * Six items per language. pauseMenuItems below has five, dropping Score and About and starting
	 * with the resume entry.
	 */
	public static final String[][] mainMenuItems = {
			{
					"Adventure", 
					"Options", 
					"Score", 
					"Help", 
					"About", 
					"Exit"
			}
			, 
			{
					"Aventure", 
					"Options", 
					"Score", 
					"Aide", 
					"A propos", 
					"Quitter"
			}
			, 
			{
					"Abenteuer", 
					"Optionen", 
					"Wertung", 
					"Hilfe", 
					"Info", 
					"Beenden"
			}
			, 
			{
					"Avventura", 
					"Opzioni", 
					"Punteggio", 
					"Aiuto", 
					"A proposito di", 
					"Esci"
			}
			, 
			{
					"Aventura", 
					"Opciones", 
					"Puntuación", 
					"Ayuda", 
					"Acerca de", 
					"Salir"
			}
	};
	public static final String[][] optionsMenuItems = {
			{
					"Sound and Music", 
					"Language"
			}
			, 
			{
					"Sons & Musique", 
					"Langue"
			}
			, 
			{
					"Sound und Musik", 
					"Sprache"
			}
			, 
			{
					"Suoni e Musica", 
					"Lingua"
			}
			, 
			{
					"Sonido y música", 
					"Idioma"
			}
	};
	/**
	 * The three entries line up with the soundMode values the sound load handles: 0 releases
	 * sounds, 1 loads music and 2 loads effects.
	 */
	public static final String[][] soundMenuItems = {
			{
					"Silence", 
					"Music", 
					"Sound effects"
			}
			, 
			{
					"Silence", 
					"Musique", 
					"Sons"
			}
			, 
			{
					"Ohne Ton", 
					"Musik", 
					"Geräusche"
			}
			, 
			{
					"Silenzio", 
					"Musica", 
					"Effetti sonori"
			}
			, 
			{
					"Silencio", 
					"Música", 
					"Efectos de sonido"
			}
	};
	public static final String[][] pauseMenuItems = {
			{
					"Resume Game", 
					"Options", 
					"Help", 
					"Main Menu", 
					"Exit"
			}
			, 
			{
					"Reprendre l'aventure", 
					"Options", 
					"Aide", 
					"Menu principal", 
					"Quitter"
			}
			, 
			{
					"Weiterspielen", 
					"Optionen", 
					"Hilfe", 
					"Hauptmenü", 
					"Beenden"
			}
			, 
			{
					"Riprendi l’avventura", 
					"Opzioni", 
					"Aiuto", 
					"Menu principale", 
					"Esci"
			}
			, 
			{
					"Volver a la aventura", 
					"Opciones", 
					"Ayuda", 
					"Menú principal", 
					"Salir"
			}
	};
	/**
	 * Three label variants per language: confirm and cancel, confirm with an empty second slot,
	 * and confirm alone in singleSoftkeyLabels.
	 */
	public static final String[][] softkeyLabels = {
			{
					"CONFIRM", 
					"CANCEL"
			}
			, 
			{
					"VALIDER", 
					"ANNULER"
			}
			, 
			{
					"BESTÄTIGEN", 
					"ABBRECHEN"
			}
			, 
			{
					"CONFERMA", 
					"ANNULLA"
			}
			, 
			{
					"CONFIRMAR", 
					"CANCELAR"
			}
	};
	public static final String[][] softkeyLabelsWithBlank = {
			{
					"CONFIRM", 
					""
			}
			, 
			{
					"VALIDER", 
					""
			}
			, 
			{
					"BESTÄTIGEN", 
					""
			}
			, 
			{
					"CONFERMA", 
					""
			}
			, 
			{
					"CONFIRMAR", 
					""
			}
	};
	public static final String[][] singleSoftkeyLabels = {
			{
					"CONFIRM"
			}
			, 
			{
					"VALIDER"
			}
			, 
			{
					"BESTÄTIGEN"
			}
			, 
			{
					"CONFERMA"
			}
			, 
			{
					"CONFIRMAR"
			}
	};
	public static final String[][] yesNoLabels = {
			{
					"YES", 
					"NO"
			}
			, 
			{
					"Oui", 
					"Non"
			}
			, 
			{
					"JA", 
					"NEIN"
			}
			, 
			{
					"SI", 
					"NO"
			}
			, 
			{
					"SÍ", 
					"NO"
			}
	};
	/**
	 * Seventeen paths. The first eleven, indices 0 to 10, are E_ files and the last six, indices
	 * 11 to 16, are M_ files. The sound load counts progress in the same groups: eleven steps for
	 * effects and six for music.
	 */
	public static final String[] midiFileNames = {
			"/v240x320/E_BURGER.mid", 
			"/v240x320/E_DEAD.mid", 
			"/v240x320/E_ELECTRIC.mid", 
			"/v240x320/E_EMPTY.mid", 
			"/v240x320/E_GLOBE.mid", 
			"/v240x320/E_HIT_ENEMY.mid", 
			"/v240x320/E_HIT_OBSTACLE.mid", 
			"/v240x320/E_HOTDOG.mid", 
			"/v240x320/E_PIZZA_SPEED.mid", 
			"/v240x320/E_SOFTKEY_CANCEL.mid", 
			"/v240x320/E_SOFTKEY_CONFIRM.mid", 
			"/v240x320/M_LEVEL_COMPLETE.mid", 
			"/v240x320/M_OVER_BAD_ENDING.mid", 
			"/v240x320/M_OVER_HAPPY_ENDING.mid", 
			"/v240x320/M_AQUARIUM.mid", 
			"/v240x320/M_SPACE.mid", 
			"/v240x320/M_TITLE.mid"
	};
	/**
	 * Not final, yet barTotalWidth is computed from screenWidth only once, during class
	 * initialization. drawLoadingBar and the scene layers read these values each time they run.
	 */
	public static int screenHeight = 320;
	public static int screenWidth = 240;
	/**
	 * Static initializers run in textual order, so this reads screenWidth after it holds 240: 240
	 * * 100 / 4 = 6000. A later change to screenWidth does not update it, and moving this line
	 * above screenWidth would make it 0.
	 */
	public static final int barTotalWidth = screenWidth * 100 / 4;
	public static final String[] bonusLabels = {
			"Bonus : ", 
			"Bonus : ", 
			"Bonus : ", 
			"Bonus : ", 
			"Bonificación : "
	};
	public static final String[] congratulationTexts = {
			"Congratulations.", 
			"Bravo", 
			"Bravo!", 
			"Bravo", 
			"Bravo"
	};
	public static final String[] copyrightTexts = {
			"© 2006 Acme Interactive Corp. All rights reserved. After Dark®, Flying Toaster™, Acme Interactive Handheld and their respective logos are registered trademarks or trademarks of Acme Interactive Corp. in the U.S. and/or other countries.\nDeveloped by Example Studio for Acme Handheld."
			, 
			"© 2006 Acme Interactive Corp. Tous droits réservés. After Dark®, Flying Toaster™, Acme Interactive Handheld et leurs logos respectifs sont des marques commerciales ou déposées de Acme Interactive Corp. aux Etats-Unis et/ou dans les autres pays.\nDéveloppé par Example Studio pour Acme Handheld."
			, 
			"© 2006 Acme Interactive Corp. Alle Rechte vorbehalten. After Dark®, Flying Toaster™, Acme Interactive Handheld und die jeweiligen Logos sind in den USA und/oder anderen Ländern Marken oder eingetragene Marken von Acme Interactive Corp.\nEntwickelt von Example Studio für Acme Handheld."
			, 
			"© 2006 Acme Interactive Corp. Tutti i diritti riservati. After Dark®, Flying Toaster™, Acme Interactive Handheld e i rispettivi loghi sono marchi commerciali registrati o marchi commerciali di Acme Interactive Corp. negli USA e/o in altri paesi.\nSviluppato da Example Studio per Acme Handheld."
			, 
			"© 2006 Acme Interactive Corp. Todos los derechos reservados. After Dark®, Flying Toaster™, Acme Interactive Handheld y sus respectivos logotipos son marcas registradas o comerciales de Acme Interactive Corp. en EE. UU. y en otros países.\nDesarrollado\u00a0por Example Studio para Acme Handheld."
	};
	public static final String[] endLabels = {
			"End", 
			"Fin", 
			"ENDE", 
			"Fine", 
			"Fin"
	};
	public static final String[][] storyTexts = {
			{
					"1989: The physician and mathematician Jack Westman was working in his kitchen trying to find a solution to the problems of phosphorus related to the excessive energy consumption of computer screens.", 
					"", 
					"An unexpected reaction turned him into a new form of energetic superhero.\nTrained in secret, he is here now to save the world. His name: Flying Toaster."
			}
			, 
			{
					"1989… le physicien et mathématicien Jack Westman travaillait dans sa cuisine afin de trouver une solution permettant de limiter les problèmes de phosphore liés à la surconsommation d'énergie des écrans d'ordinateurs.", 
					"", 
					"Une réaction imprévue donna la vie à une nouvelle forme de super-héros énergétique.\nEntraîné en secret, il est aujourd'hui à l'écran afin de sauver le monde, son nom : Flying Toaster."
			}
			, 
			{
					"1989: Der Physiker und Mathematiker Jack Westman arbeitet in seinem Labor an einer Lösung des Phosphor-Problems, das bei übermäßig hohem Energieverbrauch von PC-Bildschirmen auftritt.", 
					"", 
					"Durch eine unvorhergesehene Reaktion entsteht ein neuer energetischer Superheld.\nEr wird im Geheimen ausgebildet und tritt heute auf den Plan, um die Welt zu retten. Sein Name: Flying Toaster."
			}
			, 
			{
					"1989… il fisico matematico Jack Westman stava lavorando all’interno del suo laboratorio per trovare una soluzione che gli avrebbe permesso di limitare i problemi di fosforo legati al consumo eccessivo di energia dei monitor di computer.", 
					"", 
					"Una reazione improvvisa ha dato vita ad una nuova forma di super eroe energetico.\nSegretamente sviluppato, oggi è sullo schermo per salvare il mondo, il suo nome: Flying Toaster."
			}
			, 
			{
					"1989… el físico y matemático Jack Westman trabajaba en su cocina para encontrar una solución que permitiera acabar con los problemas de fósforo relacionados con el excesivo consumo de energía de los monitores de ordenador.", 
					"", 
					"Una reacción imprevista dio vida a una nueva forma de súper héroe energético.\nEntrenado en secreto, hoy en día se encuentra en la pantalla para salvar el mundo. Se trata de Flying Toaster."
			}
	};
	public static final String[][] levelNames = {
			{
					"Level 01", 
					"Level 02", 
					"Level 03", 
					"Level 04", 
					"Level 05", 
					"Level 06", 
					"Level 07", 
					"Level 08"
			}
			, 
			{
					"niveau 01", 
					"niveau 02", 
					"niveau 03", 
					"niveau 04", 
					"niveau 05", 
					"niveau 06", 
					"niveau 07", 
					"niveau 08"
			}
			, 
			{
					"Level 01", 
					"Level 02", 
					"Level 03", 
					"Level 04", 
					"Level 05", 
					"Level 06", 
					"Level 07", 
					"Level 08"
			}
			, 
			{
					"livello 01", 
					"livello 02", 
					"livello 03", 
					"livello 04", 
					"livello 05", 
					"livello 06", 
					"livello 07", 
					"livello 08"
			}
			, 
			{
					"nivel 01", 
					"nivel 02", 
					"nivel 03", 
					"nivel 04", 
					"nivel 05", 
					"nivel 06", 
					"nivel 07", 
					"nivel 08"
			}
	};
	public static final String[][] levelTitles = {
			{
					"Infernal meteorites", 
					"Space pursuit", 
					"Diabolical tunnel", 
					"Red alert", 
					"Memory of a Medusa", 
					"Bubbles deep down", 
					"Sunken secrets", 
					"The last crossing"
			}
			, 
			{
					"Météorites infernales", 
					"Poursuite spatiale", 
					"Tunnel diabolique", 
					"Alerte rouge", 
					"Mémoire de Médusa", 
					"Bulles des profondeurs", 
					"Secrets engloutis", 
					"Traversée ultime"
			}
			, 
			{
					"Meteoritenalarm", 
					"Galaktische Verfolgungsjagd", 
					"Teufelstunnel", 
					"Alarmstufe Rot", 
					"Medusamanie", 
					"Tiefenblubber", 
					"Gruselige Geheimnisse", 
					"Letzte Reise"
			}
			, 
			{
					"Meteoriti infernali", 
					"Inseguimento spaziale", 
					"Tunnel diabolico", 
					"Allarme rosso", 
					"Memoria di Medusa", 
					"Bolle delle profondità", 
					"Segreti inghiottiti", 
					"Attraversata finale"
			}
			, 
			{
					"Meteoritos infernales", 
					"Persecución espacial", 
					"Túnel diabólico", 
					"Alerta roja", 
					"Memoria de Medusa", 
					"Burbujas de las profundidades", 
					"Secretos sepultados", 
					"Última travesía"
			}
	};
	public static final String[] loseHeartTexts = {
			"You lose a heart.", 
			"Tu perds un cœur.", 
			"Du verlierst ein Herz.", 
			"Perdi un cuore.", 
			"Has perdido un corazón."
	};
	public static final String[] shameTexts = {
			"What a shame!", 
			"Dommage !", 
			"Schade!", 
			"Peccato!", 
			"¡Lástima!"
	};
	public static final String[] overallScoreLabels = {
			"Overall score : ", 
			"Total des points : ", 
			"Gesamtpunktezahl : ", 
			"Risultato totale : ", 
			"Puntuación total : "
	};
	public static final String[] lostGameTexts = {
			"What a shame! Play again?", 
			"Dommage! Rejouer ?", 
			"Schade! spielen?", 
			"Peccato! Giocare ancora?", 
			"¡Lástima! ¿Volver a jugar?"
	};
	public static final String[] wonGameTexts = {
			"Congratulations, you have finished the adventure. Play again?", 
			"Félicitations, tu es arrivé brillamment au bout de l'aventure. Rejouer ?", 
			"Glückwunsch! Du hast das Abenteuer mit links bestanden. Noch mal spielen?", 
			"Congratulazioni, sei arrivato brillantemente al termine della tua avventura. Giocare ancora?", 
			"Enhorabuena, has llegado con éxito al final de la aventura. ¿Volver a jugar?"
	};
	public static final String[] pressAnyKeyTexts = {
			"Press any key", 
			"Appuyez sur une touche", 
			"Beliebige Taste drücken", 
			"Premere un tasto qualsiasi", 
			"Pulsa cualquier tecla"
	};
	public static final String[] scoreLabels = {
			"Score", 
			"Score", 
			"Wertung", 
			"Punteggio", 
			"Puntuación"
	};
	public static final String[] soundPromptTexts = {
			"Sound ON?", 
			"Veux-tu activer le son?", 
			"Sound aktivieren?", 
			"Vuoi attivare il sonoro?", 
			"¿Activar sonido?"
	};
	/**
	 * Twenty-four (x, y) pairs matched by index with largeProbeY. Entries 0 to 6 run along y =
	 * 14 from x = 9 to 41, entries 7 to 16 alternate x = 9 and x = 41 down the sides, and entries
	 * 17 to 23 run along y = 47. Together the points trace a rectangle outline.
	 */
	public static final int[] largeProbeX = {
			9, 
			14, 
			20, 
			25, 
			31, 
			36, 
			41, 
			9, 
			41, 
			9, 
			41, 
			9, 
			41, 
			9, 
			41, 
			9, 
			41, 
			9, 
			14, 
			20, 
			25, 
			31, 
			36, 
			41
	};
	public static final int[] largeProbeY = {
			14, 
			14, 
			14, 
			14, 
			14, 
			14, 
			14, 
			20, 
			20, 
			25, 
			25, 
			31, 
			31, 
			36, 
			36, 
			41, 
			41, 
			47, 
			47, 
			47, 
			47, 
			47, 
			47, 
			47
	};
	/**
	 * Eighteen pairs, index-matched with probeY and handed together to hero.setCells. Indices
	 * 0 to 5 run along y = 18 from x = 12 to 39. Indices 6 to 11 alternate x = 12 and x = 39 at y
	 * = 24, 29 and 35, and 12 to 17 run along y = 40. The result is a smaller outline inside the
	 * largeProbeX one.
	 */
	public static final int[] probeX = {
			12, 
			17, 
			22, 
			28, 
			33, 
			39, 
			12, 
			39, 
			12, 
			39, 
			12, 
			39, 
			12, 
			17, 
			22, 
			28, 
			33, 
			39
	};
	public static final int[] probeY = {
			18, 
			18, 
			18, 
			18, 
			18, 
			18, 
			24, 
			24, 
			29, 
			29, 
			35, 
			35, 
			40, 
			40, 
			40, 
			40, 
			40, 
			40
	};
	/**
	 * Asset references rebuilt by the loading cases. The cases that start a new section set them
	 * to null first so that old images can be collected before new ones are allocated. playerEffects
	 * and tileEffects wrap playerEffectGrid and tileEffectGrid.
	 */
	public static InputBuffer playerEffects;
	public static InputBuffer tileEffects;
	public static SpriteSheet playerEffectGrid;
	public static SpriteSheet tileEffectGrid;
	public static SpriteSheet ejfGrid;
	public static SpriteSheet en0Grid;
	public static SpriteSheet en1Grid;
	public static SpriteSheet sceneEnemyGrid;
	public static SpriteSheet backgroundTileSheet;
	public static SpriteSheet blankBackgroundGrid;
	public static SpriteSheet blankLevelGrid;
	public static SpriteSheet levelTileSheet;
	public static SpriteSheet heroGrid;
	public static SpriteSheet tbeGrid;
	public static SpriteSheet telGrid;
	public static SpriteSheet tflGrid;
	/**
	 * The end-game load fills this with three grids, one per firework image.
	 */
	public static SpriteSheet[] fireworkGrids;
	/**
	 * Scene structures rebuilt by the space and aquarium loads. levelCells is the map the level
	 * load writes its cells into, backgroundCells takes the cells of Space.res or Aquarium.res, and
	 * collisionMap holds 81 collision shapes over levelCells.
	 */
	public static CollisionMap collisionMap;
	public static TileGrid backgroundCells;
	public static TileGrid levelCells;
	/**
	 * One array per object type in levelData, created by loadLevelObjects: type 0 fills
	 * ejfSprites, type 1 en0Sprites, and so on through type 8 in tfl5To7Sprites.
	 */
	public static Walker[] ejfSprites;
	public static Walker[] en0Sprites;
	public static Walker[] en1Sprites;
	public static Walker[] sceneEnemySprites;
	/**
	 * Built by the resource load (state 7) on heroGrid. Level and scene loads leave it alone;
	 * only the resource, end-game and game-over loads clear it.
	 */
	public static Walker hero;
	public static Walker[] tbeSprites;
	public static Walker[] tel0To2Sprites;
	public static Walker[] tel3To5Sprites;
	public static Walker[] tfl1To3Sprites;
	public static Walker[] tfl5To7Sprites;
	// Values persisted in records 1-13 of the "LorreNor" record store, plus the running game state
	public static int[] score = new int[1];
	/**
	 * Each shared or persisted value sits in a one-element array. readRecordInt receives the array
	 * reference and writes the parsed number into element 0, which a plain int parameter could not
	 * pass back.
	 */
	public static int[] lives = new int[1];
	public static int[] highScore = new int[1];
	public static int[] languageIndex = new int[1];
	public static int[] currentLevel = new int[1];
	/**
	 * One one-element row per level, eight levels, read from records 3 to 10. Each row
	 * levelScores[i] is itself the array handed to readRecordInt.
	 */
	public static int[][] levelScores = new int[8][1];
	public static int[] sceneIndex = new int[1];
	public static int[] timeBonus = new int[1];
	public static int[] soundMode = new int[1];
	public static int[] soundEnabled = new int[1];
	public static int[] unlockedLevel = new int[1];
	public static Image imageAEF;
	public static Image imageAME;
	public static Image backgroundImage;
	public static Image endingImage;
	public static Image imageEJF;
	public static Image imageEN0;
	public static Image imageEN1;
	/**
	 * Replaced per scene: the space and aquarium loads reload it from ENS_1 or ENS_2, chosen by
	 * sceneIndex, as they do for imageTBE from TBE_1 or TBE_2.
	 */
	public static Image sceneEnemyImage;
	public static Image imageHGL;
	public static Image imageHH;
	public static Image imageHIN;
	public static Image imageHPR;
	public static Image imageHPRI;
	public static Image imageHPZ;
	public static Image imageHTO;
	/**
	 * INT_1 to INT_3, stored at indices 0 to 2 by the introduction load.
	 */
	public static Image[] introImages;
	public static Image levelImage;
	public static Image logoImage;
	public static Image logoDImage;
	public static Image menuRevealImage;
	public static Image sceneImage;
	public static Image titleImage;
	public static Image imageBTOB;
	public static Image imageBTOG;
	public static Image imageBTOS;
	public static Image imageBTOSP;
	public static Image imageTOB;
	public static Image imageTOG;
	public static Image imageTOS;
	public static Image imageTOSP;
	public static Image imageTBE;
	public static Image imageTEL;
	public static Image imageTFL;
	public static Image[] winFireworkImages;
	/**
	 * Created by loadLevelObjects with room for the level's object count. It is left as it was
	 * when that count is negative.
	 */
	public static EnemyController levelEnemies;
	/**
	 * 36 by 36 map read from RSP.raw or RAQ.raw. It is cut into 81 shapes of 4 by 4 for
	 * collisionMap.
	 */
	public static PaletteMap shapeMap;
	public static MapView sceneBackLayer;
	public static MapView sceneFrontLayer;

	/**
	 * True from an accepted requestState until the state 11 case finishes. While it is true,
	 * drawLoadingBar draws and requestState ignores new requests.
	 */
	public boolean loading;
	/**
	 * Progress counter read by drawLoadingBar. Each case sets totalSteps to the number of
	 * increments it will make, so the bar reaches full exactly when the case completes.
	 */
	private int loadedSteps;
	private int totalSteps;
	/**
	 * Requested or current load state. loadGameResource runs the case for this value, and each
	 * successful case replaces it with 11.
	 */
	public int state;
	/**
	 * Set to this in initGameData and read back through getOwner.
	 */
	private GameResources owner;
	
	/**
	 * Working variables shared by every loading loop. Because they are static, only one load may
	 * use them at a time, which the loading flag in requestState keeps to. success also carries
	 * results between create, pauseMusic and resumeMusic.
	 */
	private static boolean success = false;
	private static Image[] levelImages = null;
	private static int columnCounter = 0;
	private static int stepCounter = 0;
	private static int spriteIndex = 0;
	private static int colIndex = 0;
	private static int rowIndex = 0;
	private static int spriteCount = 0;
	/**
	 * Id handed to pauseSound and resumeSound by pauseMusic and resumeMusic. It starts at -1.
	 */
	private static int currentMidi = -1;
	private static int barWidth = 0;
	private static int pixelsPerStep = 0;
	private static int barX = 0;
	private static int barY = 0;
	private static int rowCounter = 0;
	private static int spawnX = 0;
	private static int spawnY = 0;
	/**
	 * Streams for the map files. Each is closed and cleared once its cells have been read.
	 */
	private static DataInputStream backgroundStream = null;
	private static DataInputStream levelStream = null;
	/**
	 * Non-null while a loader thread is recorded. requestState starts a new thread only when this
	 * is null, and the state 11 case clears it when a load ends.
	 */
	private static ResourceTracker loadThread = null;
	
	/**
	 * Reads record recordId of the "LorreNor" store as a decimal string and stores the parsed
	 * int in target[0]. Returns false only for a null target or an id outside 1 to 13. With a
	 * valid id it returns true even when the store is missing, the record is absent or the text
	 * does not parse; in those cases target[0] keeps its previous value.
	 */
	private static boolean readRecordInt(int[] target, int recordId)
	{
		if(target == null)
		{
			return false;
		}
		if(recordId > 0 && recordId <= 13)
		{
			try
			{
				// The false flag means this call never creates the store. A missing store throws
				// and lands in the catch below.
				RecordStore recordStore = RecordStore.openRecordStore("LorreNor", false);
				// An empty store leaves target untouched, so the in-memory default set before the
				// read stays.
				if(recordStore.getNumRecords() != 0)
				{
					String recordText = "";
					byte[] recordBytes = recordStore.getRecord(recordId);
					// Builds the text one byte at a time: l counts down from the length, so the
					// index length - l runs from 0 up to length - 1. Record bytes '4', '2' give
					// "42" and then 42. Each byte is cast straight to char, which fits the ASCII
					// digits and minus sign that writeRecordInt and initRecordStore store.
					for(int l = recordBytes.length; l > 0; l--)
					{
						recordText = new StringBuffer().append(recordText).append((char)recordBytes[(recordBytes.length - l)]).toString();
					}
					target[0] = Integer.parseInt(recordText);
				}
				recordStore.closeRecordStore();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Reached after the catch as well, so a failed read still reports true.
			return true;
		}
		return false;
	}
	
	/**
	 * Writes value as a decimal string over record recordId; -1, for example, becomes the two
	 * bytes "-1". Records are only replaced, never added, so this relies on initRecordStore having
	 * created all thirteen. An empty store is left empty, and an id outside 1 to 13 returns false.
	 */
	public static boolean writeRecordInt(int value, int recordId)
	{
		if (recordId > 0 && recordId <= 13)
		{
			try
			{
				RecordStore recordStore = RecordStore.openRecordStore("LorreNor", false);
				byte[] bytes = Integer.toString(value).getBytes();
				// setRecord needs the id to exist already; against a store seeded by
				// initRecordStore, ids 1 to 13 all do.
				if(recordStore.getNumRecords() != 0)
				{
					recordStore.setRecord(recordId, bytes, 0, bytes.length);
				}
				recordStore.closeRecordStore();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return true;
		}
		
		return false;
	}

	/**
	 * Draws a 100 by 10 progress bar centred on the screen while resources.loading is true. With
	 * screenWidth 240 and screenHeight 320, the bar's top-left corner is at (70, 155). Nothing is
	 * drawn for a null argument or when no load is running.
	 */
	public static void drawLoadingBar(GameResources resources, Graphics graphics)
	{
		if(resources != null && graphics != null && resources.loading)
		{
			barX = (screenWidth - 100)/2;
			barY = (screenHeight - 10)/2;
			// With totalSteps still 0, as it is right after requestState, only the outline is
			// drawn. This also keeps the division below from dividing by zero.
			if (resources.totalSteps != 0)
			{
				if (resources.loadedSteps != resources.totalSteps)
				{
					barWidth = 0;
					// Integer division keeps the bar short of 100 until the last step. With 9
					// steps each step is 11 pixels, so 5 loaded steps give 55. When loadedSteps
					// equals totalSteps, the else branch draws the full 100 instead of 99.
					pixelsPerStep = 100 / resources.totalSteps;
					barWidth = pixelsPerStep * resources.loadedSteps;
					graphics.setColor(16776960);
					graphics.fillRect(barX, barY, barWidth, 10);
				}
				else
				{
					graphics.setColor(16776960);
					graphics.fillRect(barX, barY, 100, 10);
				}
			}
			// drawRect covers width + 1 by height + 1 pixels. Starting one pixel up and left of
			// the fill, the outline spans x 69 to 169 and y 154 to 164 around a fill that covers x
			// 70 to 169.
			graphics.setColor(8421376);
			graphics.drawRect(barX - 1, barY - 1, 100, 10);
		}
	}
	
	/**
	 * Starts loading the assets for a state. A request for the current state, or any request while
	 * a load is running, is ignored. Callers must wait for loading to fall back to false before
	 * asking for the next state.
	 */
	public final void requestState(int state)
	{
		if(this.state != state)
		{
			if(!loading)
			{
				// The counters are reset before any thread starts, so drawLoadingBar never draws
				// the previous load's progress against new totals.
				loading = true;
				loadedSteps = 0;
				totalSteps = 0;
				// state is stored before the thread is created, so it already holds the requested
				// value when the thread starts.
				this.state = state;
				// A thread is created only when none is recorded. The state 11 case clears
				// loadThread, which lets the next accepted request start a fresh one.
				if(loadThread == null)
				{
					loadThread = new ResourceTracker(this);
					loadThread.start();
				}
			}
		}
	}
	
	
	/**
	 * Builds an instance and runs initGameData on it. Returns null when that reports failure, so
	 * callers must check the result before use.
	 */
	public static GameResources create()
	{
		GameResources res = new GameResources();
		
		success = res.initGameData();
		
		if(!success)
		{
			return null;
		}
		
		return res;
	}
	
	/**
	 * Pauses whatever currentMidi holds through pauseSound. pauseSound always returns true, so
	 * this does too.
	 */
	public final boolean pauseMusic()
	{
		
		MIDletGame.println("PauseMIDI()");
		success = pauseSound(currentMidi);
		
		if(!success)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Logs the id and stops the shared soundPlayer. soundPlayer must already exist from create.
	 */
	private static boolean pauseSound(int midi)
	{
		MIDletGame.println(new StringBuffer().append("PauseMIDI( ").append(midi).append(")").toString());
		soundPlayer.stopAllSounds();
		
		return true;
	}

	
	/**
	 * Zero-based level indices 5 to 7, which are levels 6 to 8, play id 14; indices 0 to 4 play id
	 * 15. Both ids fall in playMidi's music range.
	 */
	public final boolean playLevelMusic()
	{
		if(currentLevel[0] > 4)
			playMidi(14);
		else
			playMidi(15);
		return true;
	}
	
	/**
	 * Hands the id to soundPlayer.playSound on both branches; playSound drops ids that do not fit
	 * the loaded mode (music 11 and up, effects below 11). Always returns true.
	 */
	public static boolean playMidi(int midi)
	{
		MIDletGame.println(new StringBuffer().append("PlayMIDI( ").append(midi).append(" )").toString());
		switch(midi)
		{
		case -1: 
		case 9: 
		case 10: 
		case 11: 
		case 12: 
		case 13: 
		case 14: 
		case 15: 
			soundPlayer.playSound(midi);
			break;
		default:
			soundPlayer.playSound(midi);
		}
		
		return true;
	}
	
	/**
	 * Resumes currentMidi through resumeSound, which always returns true.
	 */
	public final boolean resumeMusic()
	{
		
		success = resumeSound(currentMidi);
		if(!success)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Restarts the last sound soundPlayer started; midi (always currentMidi, -1) is not used.
	 */
	public static boolean resumeSound(int midi)
	{
		soundPlayer.playSound(SoundManager.currentSoundId);
		
		return true;
	}
	
	/**
	 * Stops whatever sound is playing: the canvas calls it when it is hidden, before a level and
	 * when it leaves the title or the introduction. Always returns true.
	 */
	public static boolean stopMusic()
	{
		soundPlayer.stopAllSounds();
		
		return true;
	}
	
	/**
	 * Sets up sound, makes sure the record store exists, resets every shared value to its default,
	 * then overwrites the persisted ones from records 1 to 13. Returns false if any read reports
	 * failure, leaving the instance without its starting state. On success the instance rests in
	 * state 0 with no load running.
	 */
	private boolean initGameData()
	{
		soundPlayer = new SoundManager();
		// Row and column counters for the clearing loop below.
		int arrH = 0;
		int arrW = 0;
		
		//init record store
		initRecordStore();
		
		//init variables
		score[0] = 0;
		lives[0] = 5;
		highScore[0] = 0;
		languageIndex[0] = 0;
		currentLevel[0] = 0;
		// Clears levelScores[0..7][0]. The inner bound of 1 matches the length of each row.
		while(arrH < 8)
		{
			while(arrW < 1)
			{
				levelScores[arrH][arrW] = 0;
				arrW++;
			}
			
			arrW = 0;
			arrH++;
		}
		sceneIndex[0] = 0;
		timeBonus[0] = 0;
		soundMode[0] = 0;
		MIDletGame.println("Turning sound off by default!");
		// This 0 lasts only until record 12 is read below. A fresh store seeds record 12 with 1,
		// so on the first run soundEnabled ends up 1.
		soundEnabled[0] = 0;
		unlockedLevel[0] = 0;
		
		//read records and fill out variables
		success = readRecordInt(highScore, 1);
		// &= does not short-circuit, so every read still runs after an earlier one fails, and
		// success is true only if all thirteen succeed. Record map: 1 highScore, 2 languageIndex,
		// 3 to 10 levelScores[0] to [7], 11 soundMode, 12 soundEnabled, 13 unlockedLevel.
		success &= readRecordInt(languageIndex, 2);
		success &= readRecordInt(levelScores[0], 3);
		success &= readRecordInt(levelScores[1], 4);
		success &= readRecordInt(levelScores[2], 5);
		success &= readRecordInt(levelScores[3], 6);
		success &= readRecordInt(levelScores[4], 7);
		success &= readRecordInt(levelScores[5], 8);
		success &= readRecordInt(levelScores[6], 9);
		success &= readRecordInt(levelScores[7], 10);
		success &= readRecordInt(soundMode, 11);
		success &= readRecordInt(soundEnabled, 12);
		success &= readRecordInt(unlockedLevel, 13);
		if(!success)
		{
			return false;
		}
		
		//Clean up and init game starting state
		loading = false;
		loadedSteps = 0;
		totalSteps = 0;
		// Starting in state 0 means a first requestState(0) is ignored, because it equals state.
		// Any other state number starts a load.
		state = STATE_LOADING_BEGINNING;
		owner = this;
		
		return true;
	}
	/**
	 * Creates the "LorreNor" store if needed and, when it holds no records, adds the thirteen
	 * defaults in order. A new store numbers its records from 1, so the n-th addRecord becomes
	 * record n and lines up with the ids read in initGameData. Failures are printed and otherwise
	 * ignored.
	 */
	private static void initRecordStore()
	{
		
		try
		{
			// The true flag creates the store on the first run; later runs open the existing one.
			RecordStore recordStore = RecordStore.openRecordStore("LorreNor", true);
			
			// Only a store with no records is seeded. An existing store is left as it is.
			if(recordStore.getNumRecords() == 0)
			{
				
				String fill = Integer.toString(0);
				byte[] bytes;
				
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				// Record 2, read into languageIndex, starts at -1. Every other default is 0 except
				// record 12.
				fill = Integer.toString(-1);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				fill = Integer.toString(0);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				fill = Integer.toString(0);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				fill = Integer.toString(0);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				fill = Integer.toString(0);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				fill = Integer.toString(0);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				fill = Integer.toString(0);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				fill = Integer.toString(0);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				fill = Integer.toString(0);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				fill = Integer.toString(0);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				// Record 12, read into soundEnabled, starts at 1.
				fill = Integer.toString(1);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
				fill = Integer.toString(0);
				bytes = fill.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
			}
			recordStore.closeRecordStore();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the case for the current state once. A load case sets totalSteps, releases or replaces
	 * assets, counts loadedSteps and switches state to 11; a later call in state 11 sleeps one
	 * second and ends the load. Returns false when a builder returns null or reports failure,
	 * leaving state as it was. An exception is printed and also returns false, with state
	 * unchanged.
	 */
	private boolean loadGameResource()
	{
		try
		{
			
			MIDletGame.println("LoadGameResource()");
			switch(state)
			{
			case STATE_LOADING_BEGINNING:
				
				MIDletGame.println("\tSTATE_LOADING_BEGINNING");
				// Nine steps: eight level images plus MENU_REVEAL.
				totalSteps = 9;
				System.gc();
				levelImages = new Image[8];
				stepCounter = 8;
				// Counts down, so LEVEL_8 loads first into index 7 and LEVEL_1 last into index 0.
				// The level load indexes levelImages by the zero-based currentLevel.
				while(stepCounter > 0)
				{
					levelImages[stepCounter - 1] = Image.createImage(new StringBuffer().append("/v240x320/LEVEL_").append(stepCounter).append(".png").toString());
					loadedSteps++;
					stepCounter--;
				}
				
				menuRevealImage = Image.createImage("/v240x320/MENU_REVEAL.png");
				loadedSteps++;
				// The next call in state 11 runs the finishing case. Leaving state at 11 also
				// means a later requestState(0) differs from state and is accepted.
				state = STATE_LOADING_SUCCESS; //11
				System.gc();
				return true;
				
			// Releases every gameplay asset before loading the win screen. Afterwards a level load
			// needs state 7 and a scene load (8 or 9) again, since it reads grids and levelCells
			// that only those cases build.
			case 1: //STATE_LOADING_END_GAME
				MIDletGame.println("\tSTATE_LOADING_END_GAME");
				playerEffects = null;
				tileEffects = null;
				playerEffectGrid = null;
				tileEffectGrid = null;
				ejfGrid = null;
				en0Grid = null;
				en1Grid = null;
				sceneEnemyGrid = null;
				backgroundTileSheet = null;
				blankBackgroundGrid = null;
				blankLevelGrid = null;
				levelTileSheet = null;
				heroGrid = null;
				tbeGrid = null;
				telGrid = null;
				tflGrid = null;
				fireworkGrids = null;
				collisionMap = null;
				backgroundCells = null;
				levelCells = null;
				ejfSprites = null;
				en0Sprites = null;
				en1Sprites = null;
				sceneEnemySprites = null;
				hero = null;
				tbeSprites = null;
				tel0To2Sprites = null;
				tel3To5Sprites = null;
				tfl1To3Sprites = null;
				tfl5To7Sprites = null;
				imageAEF = null;
				imageAME = null;
				backgroundImage = null;
				endingImage = null;
				imageEJF = null;
				imageEN0 = null;
				imageEN1 = null;
				sceneEnemyImage = null;
				winFireworkImages = null;
				imageHGL = null;
				imageHH = null;
				imageHIN = null;
				imageHPR = null;
				imageHPRI = null;
				imageHPZ = null;
				imageHTO = null;
				introImages = null;
				sceneImage = null;
				titleImage = null;
				imageBTOB = null;
				imageBTOG = null;
				imageBTOS = null;
				imageBTOSP = null;
				imageTOB = null;
				imageTOG = null;
				imageTOS = null;
				imageTOSP = null;
				imageTBE = null;
				imageTEL = null;
				imageTFL = null;
				levelEnemies = null;
				shapeMap = null;
				sceneBackLayer = null;
				sceneFrontLayer = null;
				System.gc();
				// Three steps: WIN, the three firework images together, then their grids.
				totalSteps = 3;
				System.gc();
				endingImage = Image.createImage("/v240x320/WIN.png");
				loadedSteps++;
				winFireworkImages = new Image[3];
				winFireworkImages[0] = Image.createImage("/v240x320/FWK_1.png");
				winFireworkImages[1] = Image.createImage("/v240x320/FWK_2.png");
				winFireworkImages[2] = Image.createImage("/v240x320/FWK_3.png");
				loadedSteps++;
				fireworkGrids = new SpriteSheet[3];
				fireworkGrids[0] = SpriteSheet.create(3, winFireworkImages[0]);
				if(fireworkGrids[0] == null)
				{
					return false;
				}
				// Every frame loop here follows this row-major pattern. The counters count down
				// while rowIndex = rows - rowCounter and colIndex = cols - columnCounter count up
				// from 0. Frame rowIndex * cols + colIndex is cut at (colIndex * w, rowIndex * h).
				// FWK_1 has one row of three 40 by 36 frames at x = 0, 40 and 80.
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 3;
					while(columnCounter > 0)
					{
						colIndex = 3 - columnCounter;
						success = SpriteSheet.setFrameBounds(fireworkGrids[0], rowIndex * 3 + colIndex, colIndex * 40, rowIndex * 36, 40, 36);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				fireworkGrids[1] = SpriteSheet.create(3, winFireworkImages[1]);
				if(fireworkGrids[1] == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 3;
					while(columnCounter > 0)
					{
						colIndex = 3 - columnCounter;
						// FWK_2 frames are 12 by 10, at x = 0, 12 and 24.
						success = SpriteSheet.setFrameBounds(fireworkGrids[1], rowIndex * 3 + colIndex, colIndex * 12, rowIndex * 10, 12, 10);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				fireworkGrids[2] = SpriteSheet.create(3, winFireworkImages[2]);
				if(fireworkGrids[2] == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 3;
					while(columnCounter > 0)
					{
						colIndex = 3 - columnCounter;
						// FWK_3 frames are 30 by 16, at x = 0, 30 and 60.
						success = SpriteSheet.setFrameBounds(fireworkGrids[2], rowIndex * 3 + colIndex, colIndex * 30, rowIndex * 16, 30, 16);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				loadedSteps++;
				state = STATE_LOADING_SUCCESS; //11
				System.gc();
				return true;
				
			// Three steps, one per intro image. INT_3 goes into index 2 first and INT_1 into index
			// 0 last.
			case 2: //STATE_LOADING_INTRODUCTION
				MIDletGame.println("\tSTATE_LOADING_INTRODUCTION");
				totalSteps = 3;
				System.gc();
				introImages = new Image[3];
				stepCounter = 3;
				while(stepCounter > 0)
				{
					introImages[stepCounter - 1] = Image.createImage(new StringBuffer().append("/v240x320/INT_").append(stepCounter).append(".png").toString());
					loadedSteps++;
					stepCounter--;
				}
				state = STATE_LOADING_SUCCESS;
				System.gc();
				return true;
				
			// Two steps: the level's cell map, then its objects. levelCells, levelImages and the
			// grids that loadLevelObjects uses must already exist, from states 8 or 9, 0 and 7
			// respectively.
			case 3: //STATE_LOADING_LEVEL
				MIDletGame.println("\tSTATE_LOADING_LEVEL");
				totalSteps = 2;
				System.gc();
				try
				{
					// currentLevel is zero-based while the files are numbered from 1, so level
					// index 0 reads Scene1.res. The file holds two big-endian ints, width then
					// height, followed by width * height bytes.
					levelStream = new DataInputStream(getClass().getResourceAsStream(new StringBuffer().append("/v240x320/Scene").append(currentLevel[0] + 1).append(".res").toString()));
					int mapWidth = levelStream.readInt();
					int mapHeight = levelStream.readInt();
					int[] cells = new int[mapWidth * mapHeight];
					stepCounter = mapWidth * mapHeight;
					while(stepCounter > 0)
					{
						// readByte is signed, so a stored byte above 127 becomes a negative cell.
						// stepCounter counts down while the index mapWidth * mapHeight -
						// stepCounter runs from 0 upward; a 3 by 2 map fills cells[0] through
						// cells[5].
						cells[mapWidth * mapHeight - stepCounter] = levelStream.readByte();
						stepCounter--;
					}
					// Writes into the levelCells built by a scene load. If that is null, the
					// exception falls into the empty catch below, and loading carries on to the
					// objects with the map unchanged.
					success = levelCells.setCells(cells);
					if(!success)
					{
						// break leaves the switch and reaches the return false after it.
						break;
					}
					levelStream.close();
					levelStream = null;
					System.gc();
				}
				catch(Exception e)
				{
				}
				loadedSteps++;
				// Picks this level's image from the set the state 0 load built.
				levelImage = levelImages[currentLevel[0]];
				// levelData is indexed by the same zero-based level.
				success = loadLevelObjects(levelData[currentLevel[0]]);
				if(!success)
				{
					return false;
				}
				loadedSteps++;
				state = STATE_LOADING_SUCCESS;
				System.gc();
				return true;
				
			case 4: //STATE_LOADING_LOGO
				MIDletGame.println("\tSTATE_LOADING_LOGO");
				totalSteps = 1;
				System.gc();
				logoImage = Image.createImage("/v240x320/LOGO.png");
				loadedSteps++;
				state = STATE_LOADING_SUCCESS;
				System.gc();
				return true;
				
			case 5: //STATE_LOADING_LOGO_D
				MIDletGame.println("\tSTATE_LOADING_LOGO_D");
				totalSteps = 1;
				System.gc();
				logoDImage = Image.createImage("/v240x320/D.png");
				loadedSteps++;
				state = STATE_LOADING_SUCCESS;
				System.gc();
				return true;
				
			// Performs the same release as the end-game case, then one step loads LOSE.png into
			// endingImage, the field the win screen also uses.
			case 6: //STATE_LOADING_OVER_GAME
				MIDletGame.println("\tSTATE_LOADING_OVER_GAME");
				playerEffects = null;
				tileEffects = null;
				playerEffectGrid = null;
				tileEffectGrid = null;
				ejfGrid = null;
				en0Grid = null;
				en1Grid = null;
				sceneEnemyGrid = null;
				backgroundTileSheet = null;
				blankBackgroundGrid = null;
				blankLevelGrid = null;
				levelTileSheet = null;
				heroGrid = null;
				tbeGrid = null;
				telGrid = null;
				tflGrid = null;
				fireworkGrids = null;
				collisionMap = null;
				backgroundCells = null;
				levelCells = null;
				ejfSprites = null;
				en0Sprites = null;
				en1Sprites = null;
				sceneEnemySprites = null;
				hero = null;
				tbeSprites = null;
				tel0To2Sprites = null;
				tel3To5Sprites = null;
				tfl1To3Sprites = null;
				tfl5To7Sprites = null;
				imageAEF = null;
				imageAME = null;
				backgroundImage = null;
				endingImage = null;
				imageEJF = null;
				imageEN0 = null;
				imageEN1 = null;
				sceneEnemyImage = null;
				winFireworkImages = null;
				imageHGL = null;
				imageHH = null;
				imageHIN = null;
				imageHPR = null;
				imageHPRI = null;
				imageHPZ = null;
				imageHTO = null;
				introImages = null;
				sceneImage = null;
				titleImage = null;
				imageBTOB = null;
				imageBTOG = null;
				imageBTOS = null;
				imageBTOSP = null;
				imageTOB = null;
				imageTOG = null;
				imageTOS = null;
				imageTOSP = null;
				imageTBE = null;
				imageTEL = null;
				imageTFL = null;
				levelEnemies = null;
				shapeMap = null;
				sceneBackLayer = null;
				sceneFrontLayer = null;
				System.gc();
				totalSteps = 1;
				System.gc();
				endingImage = Image.createImage("/v240x320/LOSE.png");
				loadedSteps++;
				state = STATE_LOADING_SUCCESS;
				System.gc();
				return true;
				
			// Full reset for a new game. It releases all assets and sets score 0, lives 5 and
			// level 0, then loads the shared images and builds the grids, input buffers and hero.
			// Scene parts (backgroundTileSheet to levelTileSheet, the layers, shapeMap) stay null until
			// state 8 or 9 runs.
			case 7: //STATE_LOADING_RESOURCE
				MIDletGame.println("\tSTATE_LOADING_RESOURCE");
				playerEffects = null;
				tileEffects = null;
				playerEffectGrid = null;
				tileEffectGrid = null;
				ejfGrid = null;
				en0Grid = null;
				en1Grid = null;
				sceneEnemyGrid = null;
				backgroundTileSheet = null;
				blankBackgroundGrid = null;
				blankLevelGrid = null;
				levelTileSheet = null;
				heroGrid = null;
				tbeGrid = null;
				telGrid = null;
				tflGrid = null;
				fireworkGrids = null;
				collisionMap = null;
				backgroundCells = null;
				levelCells = null;
				ejfSprites = null;
				en0Sprites = null;
				en1Sprites = null;
				sceneEnemySprites = null;
				hero = null;
				tbeSprites = null;
				tel0To2Sprites = null;
				tel3To5Sprites = null;
				tfl1To3Sprites = null;
				tfl5To7Sprites = null;
				// Only the running game values are reset. highScore, languageIndex, levelScores
				// and the sound and language settings keep their values.
				score[0] = 0;
				lives[0] = 5;
				currentLevel[0] = 0;
				sceneIndex[0] = 0;
				timeBonus[0] = 0;
				imageAEF = null;
				imageAME = null;
				backgroundImage = null;
				endingImage = null;
				imageEJF = null;
				imageEN0 = null;
				imageEN1 = null;
				sceneEnemyImage = null;
				winFireworkImages = null;
				imageHGL = null;
				imageHH = null;
				imageHIN = null;
				imageHPR = null;
				imageHPRI = null;
				imageHPZ = null;
				imageHTO = null;
				introImages = null;
				sceneImage = null;
				titleImage = null;
				imageBTOB = null;
				imageBTOG = null;
				imageBTOS = null;
				imageBTOSP = null;
				imageTOB = null;
				imageTOG = null;
				imageTOS = null;
				imageTOSP = null;
				imageTBE = null;
				imageTEL = null;
				imageTFL = null;
				levelEnemies = null;
				shapeMap = null;
				sceneBackLayer = null;
				sceneFrontLayer = null;
				System.gc();
				// Eight steps, each counted after a batch of images or grids.
				totalSteps = 8;
				System.gc();
				imageAEF = Image.createImage("/v240x320/AEF.png");
				System.gc();
				imageAME = Image.createImage("/v240x320/AME.png");
				loadedSteps++;
				System.gc();
				imageHGL = Image.createImage("/v240x320/HGL.png");
				System.gc();
				imageHH = Image.createImage("/v240x320/HH.png");
				System.gc();
				imageHIN = Image.createImage("/v240x320/HIN.png");
				System.gc();
				imageHPR = Image.createImage("/v240x320/HPR.png");
				System.gc();
				imageHPRI = Image.createImage("/v240x320/HPRI.png");
				System.gc();
				imageHPZ = Image.createImage("/v240x320/HPZ.png");
				System.gc();
				imageHTO = Image.createImage("/v240x320/HTO.png");
				loadedSteps++;
				sceneImage = null;
				loadedSteps++;
				System.gc();
				imageEJF = Image.createImage("/v240x320/EJF.png");
				System.gc();
				imageEN0 = Image.createImage("/v240x320/EN0.png");
				System.gc();
				imageEN1 = Image.createImage("/v240x320/EN1.png");
				System.gc();
				sceneEnemyImage = Image.createImage("/v240x320/ENS_1.png");
				loadedSteps++;
				System.gc();
				imageBTOB = Image.createImage("/v240x320/BTOB.png");
				System.gc();
				imageBTOG = Image.createImage("/v240x320/BTOG.png");
				System.gc();
				imageBTOS = Image.createImage("/v240x320/BTOS.png");
				System.gc();
				imageBTOSP = Image.createImage("/v240x320/BTOSP.png");
				System.gc();
				imageTOB = Image.createImage("/v240x320/TOB.png");
				System.gc();
				imageTOG = Image.createImage("/v240x320/TOG.png");
				System.gc();
				imageTOS = Image.createImage("/v240x320/TOS.png");
				System.gc();
				imageTOSP = Image.createImage("/v240x320/TOSP.png");
				loadedSteps++;
				System.gc();
				imageTBE = Image.createImage("/v240x320/TBE_1.png");
				System.gc();
				imageTEL = Image.createImage("/v240x320/TEL.png");
				System.gc();
				imageTFL = Image.createImage("/v240x320/TFL.png");
				loadedSteps++;
				System.gc();
				// AEF gives fifteen 54-pixel frames in five rows of three. Frame 7 is row 2,
				// column 1, cut at (54, 108).
				playerEffectGrid = SpriteSheet.create(15, imageAEF);
				if(playerEffectGrid == null)
				{
					return false;
				}
				rowCounter = 5;
				while(rowCounter > 0)
				{
					rowIndex = 5 - rowCounter;
					columnCounter = 3;
					while(columnCounter > 0)
					{
						colIndex = 3 - columnCounter;
						success = SpriteSheet.setFrameBounds(playerEffectGrid, rowIndex * 3 + colIndex, colIndex * 54, rowIndex * 54, 54, 54);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				// AME gives one row of three 44-pixel frames.
				tileEffectGrid = SpriteSheet.create(3, imageAME);
				if(tileEffectGrid == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 3;
					while(columnCounter > 0)
					{
						colIndex = 3 - columnCounter;
						success = SpriteSheet.setFrameBounds(tileEffectGrid, rowIndex * 3 + colIndex, colIndex * 44, rowIndex * 44, 44, 44);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				// EJF, EN0 and EN1 each give one row of nine 44-pixel frames, used for object
				// types 0, 1 and 2 in loadLevelObjects.
				ejfGrid = SpriteSheet.create(9, imageEJF);
				if(ejfGrid == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 9;
					while(columnCounter > 0)
					{
						colIndex = 9 - columnCounter;
						success = SpriteSheet.setFrameBounds(ejfGrid, rowIndex * 9 + colIndex, colIndex * 44, rowIndex * 44, 44, 44);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				en0Grid = SpriteSheet.create(9, imageEN0);
				if(en0Grid == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 9;
					while(columnCounter > 0)
					{
						colIndex = 9 - columnCounter;
						success = SpriteSheet.setFrameBounds(en0Grid, rowIndex * 9 + colIndex, colIndex * 44, rowIndex * 44, 44, 44);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				en1Grid = SpriteSheet.create(9, imageEN1);
				if(en1Grid == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 9;
					while(columnCounter > 0)
					{
						colIndex = 9 - columnCounter;
						success = SpriteSheet.setFrameBounds(en1Grid, rowIndex * 9 + colIndex, colIndex * 44, rowIndex * 44, 44, 44);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				// Built here from ENS_1; the scene loads rebuild sceneEnemyGrid from ENS_1 or ENS_2 by
				// sceneIndex.
				sceneEnemyGrid = SpriteSheet.create(7, sceneEnemyImage);
				if(sceneEnemyGrid == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 7;
					while(columnCounter > 0)
					{
						colIndex = 7 - columnCounter;
						success = SpriteSheet.setFrameBounds(sceneEnemyGrid, rowIndex * 7 + colIndex, colIndex * 44, rowIndex * 44, 44, 44);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				// The scene grids stay null until state 8 or 9 builds them.
				backgroundTileSheet = null;
				blankBackgroundGrid = null;
				blankLevelGrid = null;
				levelTileSheet = null;
				// TOB gives one row of seven 54-pixel frames, which become the hero's grid.
				heroGrid = SpriteSheet.create(7, imageTOB);
				if(heroGrid == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 7;
					while(columnCounter > 0)
					{
						colIndex = 7 - columnCounter;
						success = SpriteSheet.setFrameBounds(heroGrid, rowIndex * 7 + colIndex, colIndex * 54, rowIndex * 54, 54, 54);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				// TBE_1 gives three 62-pixel frames. Like sceneEnemyGrid, it is rebuilt per scene.
				tbeGrid = SpriteSheet.create(3, imageTBE);
				if(tbeGrid == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 3;
					while(columnCounter > 0)
					{
						colIndex = 3 - columnCounter;
						success = SpriteSheet.setFrameBounds(tbeGrid, rowIndex * 3 + colIndex, colIndex * 62, rowIndex * 62, 62, 62);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				// TEL gives six frames, each 22 wide and 66 tall. Object types 5 and 6 draw on
				// indices 0 to 2 and 3 to 5 of this grid.
				telGrid = SpriteSheet.create(6, imageTEL);
				if(telGrid == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 6;
					while(columnCounter > 0)
					{
						colIndex = 6 - columnCounter;
						success = SpriteSheet.setFrameBounds(telGrid, rowIndex * 6 + colIndex, colIndex * 22, rowIndex * 66, 22, 66);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				// TFL gives eight 22 by 66 frames. Object types 7 and 8 use indices 1 to 3 and 5
				// to 7.
				tflGrid = SpriteSheet.create(8, imageTFL);
				if(tflGrid == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 8;
					while(columnCounter > 0)
					{
						colIndex = 8 - columnCounter;
						success = SpriteSheet.setFrameBounds(tflGrid, rowIndex * 8 + colIndex, colIndex * 22, rowIndex * 66, 22, 66);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				loadedSteps++;
				System.gc();
				// The two input buffers wrap the AEF and AME grids. A null from either create
				// aborts the load.
				playerEffects = InputBuffer.create(playerEffectGrid);
				if(playerEffects == null)
				{
					return false;
				}
				tileEffects = InputBuffer.create(tileEffectGrid);
				if(tileEffects == null)
				{
					return false;
				}
				ejfSprites = null;
				en0Sprites = null;
				en1Sprites = null;
				sceneEnemySprites = null;
				tbeSprites = null;
				tel0To2Sprites = null;
				tfl1To3Sprites = null;
				// Created at (0, 0). Level objects get their positions later, but the hero keeps
				// this start until other code moves it.
				hero = Walker.create(heroGrid, 0, 0);
				if(hero == null)
				{
					return false;
				}
				// Passes the eighteen index-matched pairs of probeX and probeY.
				success = hero.setCells(probeX, probeY);
				if(!success)
				{
					return false;
				}
				// The same arguments (9, 14, 22, 18) are applied for indices 0 to 6, one per frame
				// of the seven-frame heroGrid. The &= chain runs every call and fails if any one
				// fails.
				success = hero.fillRegion(false, 0, 9, 14, 22, 18);
				success &= hero.fillRegion(false, 1, 9, 14, 22, 18);
				success &= hero.fillRegion(false, 2, 9, 14, 22, 18);
				success &= hero.fillRegion(false, 3, 9, 14, 22, 18);
				success &= hero.fillRegion(false, 4, 9, 14, 22, 18);
				success &= hero.fillRegion(false, 5, 9, 14, 22, 18);
				success &= hero.fillRegion(false, 6, 9, 14, 22, 18);
				if(!success)
				{
					return false;
				}
				hero.blocked = true;
				// Speed 130 is shared by every sprite built in this class. The hero's steps of 480
				// set it apart from enemy steps, which range from 0 to 540 in loadLevelObjects.
				hero.setSpeed(130);
				hero.setStepX(480);
				hero.setStepY(480);
				hero.active = true;
				shapeMap = null;
				sceneBackLayer = null;
				sceneFrontLayer = null;
				loadedSteps++;
				state = STATE_LOADING_SUCCESS;
				System.gc();
				return true;
				
			// Space scene: releases the previous scene's grids, images and layers, then rebuilds
			// them from the scene 1 files and Space.res in six steps. Each failure point prints a
			// numbered message before returning false, which identifies the builder that failed.
			case 8: //STATE_LOADING_SCENE_SPACE
			{
				MIDletGame.println("\tSTATE_LOADING_SCENE_SPACE");
				sceneEnemyGrid = null;
				backgroundTileSheet = null;
				blankBackgroundGrid = null;
				blankLevelGrid = null;
				levelTileSheet = null;
				tbeGrid = null;
				collisionMap = null;
				backgroundCells = null;
				levelCells = null;
				backgroundImage = null;
				sceneEnemyImage = null;
				sceneImage = null;
				imageTBE = null;
				shapeMap = null;
				sceneBackLayer = null;
				sceneFrontLayer = null;
				System.gc();
				totalSteps = 6;
				// sceneIndex selects the numbered files: 1 gives ENS_1.png and TBE_1.png here, and
				// the aquarium case uses 2.
				sceneIndex[0] = 1;
				sceneEnemyImage = Image.createImage(new StringBuffer().append("/v240x320/ENS_").append(sceneIndex[0]).append(".png").toString());
				sceneEnemyGrid = SpriteSheet.create(7, sceneEnemyImage);
				if(sceneEnemyGrid == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 1");
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 7;
					while(columnCounter > 0)
					{
						colIndex = 7 - columnCounter;
						success = SpriteSheet.setFrameBounds(sceneEnemyGrid, rowIndex * 7 + colIndex, colIndex * 44, rowIndex * 44, 44, 44);
						if(!success)
						{
							MIDletGame.println("return from LOADING_SCENE_SPACE 2");
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				success = sceneEnemyGrid.setImage(sceneEnemyImage);
				if(!success)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 3");
					return false;
				}
				imageTBE = Image.createImage(new StringBuffer().append("/v240x320/TBE_").append(sceneIndex[0]).append(".png").toString());
				tbeGrid = SpriteSheet.create(3, imageTBE);
				if(tbeGrid == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 4");
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 3;
					while(columnCounter > 0)
					{
						colIndex = 3 - columnCounter;
						success = SpriteSheet.setFrameBounds(tbeGrid, rowIndex * 3 + colIndex, colIndex * 62, rowIndex * 62, 62, 62);
						if(!success)
						{
							MIDletGame.println("return from LOADING_SCENE_SPACE 5");
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				success = tbeGrid.setImage(imageTBE);
				if(!success)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 6");
					return false;
				}
				loadedSteps++;
				System.gc();
				sceneImage = Image.createImage("/v240x320/SSP.png");
				loadedSteps++;
				System.gc();
				backgroundImage = Image.createImage("/v240x320/BS.png");
				loadedSteps++;
				System.gc();
				// A one-frame grid over a fresh 24 by 24 mutable image, which MIDP creates all
				// white. It is paired with levelTileSheet for the front layer.
				blankLevelGrid = SpriteSheet.create(1, Image.createImage(24, 24));
				if(blankLevelGrid == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 7");
					return false;
				}
				// SSP gives 81 tiles of 24 pixels in a 9 by 9 sheet. Tile 80 is row 8, column 8,
				// cut at (192, 192).
				levelTileSheet = SpriteSheet.create(81, sceneImage);
				if(levelTileSheet == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 8");
					return false;
				}
				rowCounter = 9;
				while(rowCounter > 0)
				{
					rowIndex = 9 - rowCounter;
					columnCounter = 9;
					while(columnCounter > 0)
					{
						colIndex = 9 - columnCounter;
						success = SpriteSheet.setFrameBounds(levelTileSheet, rowIndex * 9 + colIndex, colIndex * 24, rowIndex * 24, 24, 24);
						if(!success)
						{
							MIDletGame.println("return from LOADING_SCENE_SPACE 9");
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				// BS gives twelve 88-pixel tiles in four rows of three. Tile 11 is row 3, column
				// 2, at (176, 264).
				backgroundTileSheet = SpriteSheet.create(12, backgroundImage);
				if(backgroundTileSheet == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 10");
					return false;
				}
				rowCounter = 4;
				while(rowCounter > 0)
				{
					rowIndex = 4 - rowCounter;
					columnCounter = 3;
					while(columnCounter > 0)
					{
						colIndex = 3 - columnCounter;
						success = SpriteSheet.setFrameBounds(backgroundTileSheet, rowIndex * 3 + colIndex, colIndex * 88, rowIndex * 88, 88, 88);
						if(!success)
						{
							MIDletGame.println("return from LOADING_SCENE_SPACE 11");
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				// One blank 88 by 88 tile paired with backgroundTileSheet, just as blankLevelGrid pairs with
				// levelTileSheet.
				blankBackgroundGrid = SpriteSheet.create(1, Image.createImage(88, 88));
				if(blankBackgroundGrid == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 12");
					return false;
				}
				loadedSteps++;
				System.gc();
				// levelCells receives the level's cells in state 3, and backgroundCells receives
				// Space.res below.
				levelCells = TileGrid.create(19, 222);
				if(levelCells == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 13");
					return false;
				}
				backgroundCells = TileGrid.create(4, 27);
				if(backgroundCells == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 14");
					return false;
				}
				// Same layout as the level files: width, height, then width * height signed bytes.
				backgroundStream = new DataInputStream(getClass().getResourceAsStream("/v240x320/Space.res"));
				int mapWidth = backgroundStream.readInt();
				int mapHeight = backgroundStream.readInt();
				int[] cells = new int[mapWidth * mapHeight];
				stepCounter = mapWidth * mapHeight;
				while(stepCounter > 0)
				{
					cells[mapWidth * mapHeight - stepCounter] = backgroundStream.readByte();
					stepCounter--;
				}
				success = backgroundCells.setCells(cells);
				if(!success)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 15");
					return false;
				}
				backgroundStream.close();
				backgroundStream = null;
				loadedSteps++;
				System.gc();
				// The front layer is the screen width by screenHeight - 24, which is 296 pixels.
				// The first and last row and column limits keep drawing inside the map: one cell
				// in from the top, left and right, and two cells in from the bottom.
				sceneFrontLayer = MapView.create(levelCells, screenWidth, screenHeight - 24, blankLevelGrid, levelTileSheet);
				if(sceneFrontLayer == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 16");
					return false;
				}
				sceneFrontLayer.backgroundColor = 16777215;
				success = sceneFrontLayer.setOffsetX(16);
				success &= sceneFrontLayer.setOffsetY(16);
				success &= sceneFrontLayer.setFirstRow(1);
				success &= sceneFrontLayer.setFirstColumn(1);
				success &= sceneFrontLayer.setLastRow(levelCells.height - 2 - 1);
				success &= sceneFrontLayer.setLastColumn(levelCells.width - 1 - 1);
				if(!success)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 17");
					return false;
				}
				// The back layer covers all of backgroundCells, from row and column 0 to the last,
				// with no offset.
				sceneBackLayer = MapView.create(backgroundCells, screenWidth, screenHeight - 24, backgroundTileSheet, blankBackgroundGrid);
				if(sceneBackLayer == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 18");
					return false;
				}
				sceneBackLayer.backgroundColor = 0;
				success = sceneBackLayer.setOffsetX(0);
				success &= sceneBackLayer.setOffsetY(0);
				success &= sceneBackLayer.setFirstRow(0);
				success &= sceneBackLayer.setFirstColumn(0);
				success &= sceneBackLayer.setLastRow(backgroundCells.height - 1);
				success &= sceneBackLayer.setLastColumn(backgroundCells.width - 1);
				if(!success)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 19");
					return false;
				}
				// The 36 by 36 map comes from RSP.raw; loadResource is given this instance.
				shapeMap = PaletteMap.create(36, 36);
				if(shapeMap == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 20");
					return false;
				}
				success = shapeMap.loadResource("/v240x320/RSP.raw", this);
				if(!success)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 21");
					return false;
				}
				// 81 shapes of 4 by 4, tied to levelCells and the front layer.
				collisionMap = CollisionMap.create(81, 4, 4, levelCells, sceneFrontLayer);
				if(collisionMap == null)
				{
					MIDletGame.println("return from LOADING_SCENE_SPACE 22");
					return false;
				}
				rowCounter = 9;
				while(rowCounter > 0)
				{
					rowIndex = 9 - rowCounter;
					columnCounter = 9;
					while(columnCounter > 0)
					{
						colIndex = 9 - columnCounter;
						// Shape n is cut from row n / 9 and column n % 9 of the sheet, and 9 * 4 =
						// 36 pixels each way fills the 36 by 36 map exactly. Shape 10 is cut at
						// (4, 4).
						success = collisionMap.setCell(rowIndex * 9 + colIndex, CollisionMap.extractTiles(shapeMap, colIndex * 4, rowIndex * 4, 4, 4));
						if(!success)
						{
							MIDletGame.println("return from LOADING_SCENE_SPACE 23");
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				loadedSteps++;
				state = STATE_LOADING_SUCCESS;
				System.gc();
				return true;
			}
				
			// Same sequence as the space case, using the scene 2 files (ENS_2, TBE_2, SAQ, BA,
			// Aquarium.res, RAQ.raw). It has no numbered failure messages, and its layers are 16
			// pixels shorter than the screen instead of 24.
			case 9: //STATE_LOADING_SCENE_AQUARIUM
			{
				MIDletGame.println("\tSTATE_LOADING_SCENE_AQUARIUM");
				sceneEnemyGrid = null;
				backgroundTileSheet = null;
				blankBackgroundGrid = null;
				blankLevelGrid = null;
				levelTileSheet = null;
				tbeGrid = null;
				collisionMap = null;
				backgroundCells = null;
				levelCells = null;
				backgroundImage = null;
				sceneEnemyImage = null;
				sceneImage = null;
				imageTBE = null;
				shapeMap = null;
				sceneBackLayer = null;
				sceneFrontLayer = null;
				System.gc();
				totalSteps = 6;
				sceneIndex[0] = 2;
				System.gc();
				sceneEnemyImage = Image.createImage(new StringBuffer().append("/v240x320/ENS_").append(sceneIndex[0]).append(".png").toString());
				sceneEnemyGrid = SpriteSheet.create(7, sceneEnemyImage);
				if(sceneEnemyGrid == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 7;
					while(columnCounter > 0)
					{
						colIndex = 7 - columnCounter;
						success = SpriteSheet.setFrameBounds(sceneEnemyGrid, rowIndex * 7 + colIndex, colIndex * 44, rowIndex * 44, 44, 44);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				success = sceneEnemyGrid.setImage(sceneEnemyImage);
				if(!success)
				{
					return false;
				}
				System.gc();
				imageTBE = Image.createImage(new StringBuffer().append("/v240x320/TBE_").append(sceneIndex[0]).append(".png").toString());
				tbeGrid = SpriteSheet.create(3, imageTBE);
				if(tbeGrid == null)
				{
					return false;
				}
				rowCounter = 1;
				while(rowCounter > 0)
				{
					rowIndex = 1 - rowCounter;
					columnCounter = 3;
					while(columnCounter > 0)
					{
						colIndex = 3 - columnCounter;
						success = SpriteSheet.setFrameBounds(tbeGrid, rowIndex * 3 + colIndex, colIndex * 62, rowIndex * 62, 62, 62);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				success = tbeGrid.setImage(imageTBE);
				if(!success)
				{
					return false;
				}
				loadedSteps++;
				System.gc();
				sceneImage = Image.createImage("/v240x320/SAQ.png");
				loadedSteps++;
				System.gc();
				backgroundImage = Image.createImage("/v240x320/BA.png");
				loadedSteps++;
				System.gc();
				blankLevelGrid = SpriteSheet.create(1, Image.createImage(24, 24));
				if(blankLevelGrid == null)
				{
					return false;
				}
				levelTileSheet = SpriteSheet.create(81, sceneImage);
				if(levelTileSheet == null)
				{
					return false;
				}
				rowCounter = 9;
				while(rowCounter > 0)
				{
					rowIndex = 9 - rowCounter;
					columnCounter = 9;
					while(columnCounter > 0)
					{
						colIndex = 9 - columnCounter;
						success = SpriteSheet.setFrameBounds(levelTileSheet, rowIndex * 9 + colIndex, colIndex * 24, rowIndex * 24, 24, 24);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				backgroundTileSheet = SpriteSheet.create(12, backgroundImage);
				if(backgroundTileSheet == null)
				{
					return false;
				}
				rowCounter = 4;
				while(rowCounter > 0)
				{
					rowIndex = 4 - rowCounter;
					columnCounter = 3;
					while(columnCounter > 0)
					{
						colIndex = 3 - columnCounter;
						success = SpriteSheet.setFrameBounds(backgroundTileSheet, rowIndex * 3 + colIndex, colIndex * 88, rowIndex * 88, 88, 88);
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				blankBackgroundGrid = SpriteSheet.create(1, Image.createImage(88, 88));
				if(blankBackgroundGrid == null)
				{
					return false;
				}
				loadedSteps++;
				System.gc();
				levelCells = TileGrid.create(19, 222);
				if(levelCells == null)
				{
					return false;
				}
				backgroundCells = TileGrid.create(4, 27);
				if(backgroundCells == null)
				{
					return false;
				}
				backgroundStream = new DataInputStream(getClass().getResourceAsStream("/v240x320/Aquarium.res"));
				int mapWidth = backgroundStream.readInt();
				int mapHeight = backgroundStream.readInt();
				int[] cells = new int[mapWidth * mapHeight];
				stepCounter = mapWidth * mapHeight;
				while(stepCounter > 0)
				{
					cells[mapWidth * mapHeight - stepCounter] = backgroundStream.readByte();
					stepCounter--;
				}
				success = backgroundCells.setCells(cells);
				if(!success)
				{
					return false;
				}
				backgroundStream.close();
				backgroundStream = null;
				loadedSteps++;
				System.gc();
				// screenHeight - 16 is 304 pixels.
				sceneFrontLayer = MapView.create(levelCells, screenWidth, screenHeight - 16, blankLevelGrid, levelTileSheet);
				if(sceneFrontLayer == null)
				{
					return false;
				}
				sceneFrontLayer.backgroundColor = 16777215;
				success = sceneFrontLayer.setOffsetX(16);
				success &= sceneFrontLayer.setOffsetY(16);
				success &= sceneFrontLayer.setFirstRow(1);
				success &= sceneFrontLayer.setFirstColumn(1);
				success &= sceneFrontLayer.setLastRow(levelCells.height - 2 - 1);
				success &= sceneFrontLayer.setLastColumn(levelCells.width - 1 - 1);
				if(!success)
				{
					return false;
				}
				sceneBackLayer = MapView.create(backgroundCells, screenWidth, screenHeight - 16, backgroundTileSheet, blankBackgroundGrid);
				if(sceneBackLayer == null)
				{
					return false;
				}
				sceneBackLayer.backgroundColor = 0;
				success = sceneBackLayer.setOffsetX(0);
				success &= sceneBackLayer.setOffsetY(0);
				success &= sceneBackLayer.setFirstRow(0);
				success &= sceneBackLayer.setFirstColumn(0);
				success &= sceneBackLayer.setLastRow(backgroundCells.height - 1);
				success &= sceneBackLayer.setLastColumn(backgroundCells.width - 1);
				if(!success)
				{
					return false;
				}
				shapeMap = PaletteMap.create(36, 36);
				if(shapeMap == null)
				{
					return false;
				}
				success = shapeMap.loadResource("/v240x320/RAQ.raw", this);
				if(!success)
				{
					return false;
				}
				collisionMap = CollisionMap.create(81, 4, 4, levelCells, sceneFrontLayer);
				if(collisionMap == null)
				{
					return false;
				}
				rowCounter = 9;
				while(rowCounter > 0)
				{
					rowIndex = 9 - rowCounter;
					columnCounter = 9;
					while(columnCounter > 0)
					{
						colIndex = 9 - columnCounter;
						success = collisionMap.setCell(rowIndex * 9 + colIndex, CollisionMap.extractTiles(shapeMap, colIndex * 4, rowIndex * 4, 4, 4));
						if(!success)
						{
							return false;
						}
						columnCounter--;
					}
					rowCounter--;
				}
				loadedSteps++;
				state = STATE_LOADING_SUCCESS;
				System.gc();
				return true;
			}
				
			// Step counts follow soundMode: mode 0 has one step, music has seven (one plus six)
			// and effects have twelve (one plus eleven). These match the six M_ and eleven E_
			// entries of midiFileNames. With sound disabled, one step is counted and nothing is
			// loaded or released.
			case 10: //STATE_LOADING_SOUND
				MIDletGame.println("\tSTATE_LOADING_SOUND");
				if(soundEnabled[0] == 0)
				{
					totalSteps = 1;
					System.gc();
					// This loop only counts 17 down to 0 and does no other work.
					stepCounter = 17;
					while(stepCounter > 0)
					{
						stepCounter--;
					}
					loadedSteps++;
				}
				else
				{
					switch(soundMode[0])
					{
					case 0:
						totalSteps = 1;
						break;
					case 1:
						totalSteps = 7;
						break;
					case 2:
						totalSteps = 12;
						break;
					default:
						totalSteps = 1;
						break;
					}
					System.gc();
					stepCounter = 17;
					while(stepCounter > 0)
					{
						stepCounter--;
					}
					loadedSteps++;
					switch(soundMode[0])
					{
					case 0:
						soundPlayer.stopAllSounds();
						break;
					case 1:
						soundPlayer.initMusic();
						// Runs from 17 down to 12, making six increments and bringing loadedSteps
						// to 7, which equals totalSteps.
						stepCounter = 17;
						while(stepCounter > 11)
						{
							loadedSteps++;
							stepCounter--;
						}
						break;
					case 2:
						soundPlayer.initEffects();
						// Eleven increments bring loadedSteps to 12, which equals totalSteps.
						stepCounter = 11;
						while(stepCounter > 0)
						{
							loadedSteps++;
							stepCounter--;
						}
						break;
					default:
						break;
					}
				}
				state = STATE_LOADING_SUCCESS;
				System.gc();
				return true;
				
			// Finishing case. The one-second sleep keeps loading true with a full bar, so
			// drawLoadingBar shows it complete before loading turns false. Clearing loadThread
			// lets the next requestState start a new thread. A call while not loading does
			// nothing.
			case STATE_LOADING_SUCCESS:
				MIDletGame.println("\tSTATE_LOADING_SUCCESS");
				if(loading)
				{
					Thread.sleep(1000L);
					loading = false;
					if(loadThread != null)
					{
						loadThread = null;
						return true;
					}
				}
				return true;
				
			case 12: //STATE_LOADING_TITLE
				MIDletGame.println("\tSTATE_LOADING_TITLE");
				totalSteps = 1;
				System.gc();
				titleImage = Image.createImage("/v240x320/TITLE.png");
				loadedSteps++;
				state = STATE_LOADING_SUCCESS;
				System.gc();
				return true;
				
			// Unknown states do nothing and return true.
			default:
				return true;
			}
			// Reached only through the break in the level case when setCells fails.
			return false;
		}
		catch (Exception e)
		{
			// An exception, such as a missing resource, is printed and reported as a failure.
			MIDletGame.println("Error while loading resource:\n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Builds the sprites for one levelData row. For level 0, {2, 1, 1, 4128, 48, 2, 24, 2, 1,
	 * 4032, 128, 2, 24}, the count is 2. Type 1 with one object gives en0Sprites[0] at (412800,
	 * 4800), registered as enemy 0 with path values 2 and 24. Type 2 with one object then gives
	 * en1Sprites[0] as enemy 1.
	 */
	private static boolean loadLevelObjects(int[] objectData)
	{
		// Clears all nine typed arrays, so a type absent from this level leaves its array null.
		ejfSprites = null;
		en0Sprites = null;
		en1Sprites = null;
		sceneEnemySprites = null;
		tbeSprites = null;
		tel0To2Sprites = null;
		tel3To5Sprites = null;
		tfl1To3Sprites = null;
		tfl5To7Sprites = null;
		System.gc();
		int dataIndex = 0;
		int objectCount;
		// A negative count skips creating levelEnemies, and the loop below does not run.
		if((objectCount = objectData[0]) >= 0)
		{
			levelEnemies = EnemyController.create(objectCount);
			if(levelEnemies == null)
			{
				return false;
			}
		}
		// spriteCount counts the objects still to read across all groups. It must equal the sum of
		// the group sizes: if it is larger, the loop keeps reading types past the last group and
		// runs off the end of the array.
		spriteCount = objectCount;
		while(spriteCount > 0)
		{
			dataIndex++;
			// Types map to grids and arrays: 0 ejfGrid, 1 en0Grid, 2 en1Grid, 3 sceneEnemyGrid, 4
			// tbeGrid, 5 and 6 telGrid, 7 and 8 tflGrid.
			switch(objectData[dataIndex])
			{
			case 0:
			{
				dataIndex++;
				int groupSize;
				// A size of zero or less consumes only the size value and adds no objects.
				if((groupSize = objectData[dataIndex]) > 0)
				{
					ejfSprites = new Walker[groupSize];
					stepCounter = ejfSprites.length;
					while(stepCounter > 0)
					{
						// spriteIndex runs from 0 to groupSize - 1 while stepCounter counts down.
						spriteIndex = ejfSprites.length - stepCounter;
						ejfSprites[spriteIndex] = Walker.create(ejfGrid, 0, 0);
						if(ejfSprites[spriteIndex] == null)
						{
							return false;
						}
						// The same arguments (6, 8, 18, 18) are applied for indices 0 to 8, as
						// many as ejfGrid has frames.
						success = ejfSprites[spriteIndex].fillRegion(false, 0, 6, 8, 18, 18);
						success &= ejfSprites[spriteIndex].fillRegion(false, 1, 6, 8, 18, 18);
						success &= ejfSprites[spriteIndex].fillRegion(false, 2, 6, 8, 18, 18);
						success &= ejfSprites[spriteIndex].fillRegion(false, 3, 6, 8, 18, 18);
						success &= ejfSprites[spriteIndex].fillRegion(false, 4, 6, 8, 18, 18);
						success &= ejfSprites[spriteIndex].fillRegion(false, 5, 6, 8, 18, 18);
						success &= ejfSprites[spriteIndex].fillRegion(false, 6, 6, 8, 18, 18);
						success &= ejfSprites[spriteIndex].fillRegion(false, 7, 6, 8, 18, 18);
						success &= ejfSprites[spriteIndex].fillRegion(false, 8, 6, 8, 18, 18);
						if(!success)
						{
							return false;
						}
						ejfSprites[spriteIndex].blocked = true;
						ejfSprites[spriteIndex].setSpeed(130);
						ejfSprites[spriteIndex].setStepX(180);
						ejfSprites[spriteIndex].setStepY(180);
						ejfSprites[spriteIndex].active = true;
						dataIndex++;
						spawnX = objectData[dataIndex];
						dataIndex++;
						spawnY = objectData[dataIndex];
						// Positions are stored multiplied by 100, so an x of 4128 in the table
						// becomes 412800.
						ejfSprites[spriteIndex].setX(spawnX * 100);
						ejfSprites[spriteIndex].setY(spawnY * 100);
						dataIndex++;
						int pathType = objectData[dataIndex];
						dataIndex++;
						int pathLength = objectData[dataIndex];
						// objectCount - spriteCount numbers objects from 0 across all groups in
						// table order. The third object of a level gets slot 2, whatever its type.
						success = EnemyController.register(objectCount - spriteCount, pathType, pathLength, ejfSprites[spriteIndex]);
						if(!success)
						{
							return false;
						}
						spriteCount--;
						stepCounter--;
					}
				}
				// continue returns to the outer loop, which reads the next group's type.
				continue;
			}
			// Type 1 uses the EN0 grid with steps of 270, otherwise built like type 0.
			case 1:
			{
				dataIndex++;
				int groupSize;
				if((groupSize = objectData[dataIndex]) > 0)
				{
					en0Sprites = new Walker[groupSize];
					stepCounter = en0Sprites.length;
					while(stepCounter > 0)
					{
						spriteIndex = en0Sprites.length - stepCounter;
						en0Sprites[spriteIndex] = Walker.create(en0Grid, 0, 0);
						if(en0Sprites[spriteIndex] == null)
						{
							return false;
						}
						success = en0Sprites[spriteIndex].fillRegion(false, 0, 6, 8, 18, 18);
						success &= en0Sprites[spriteIndex].fillRegion(false, 1, 6, 8, 18, 18);
						success &= en0Sprites[spriteIndex].fillRegion(false, 2, 6, 8, 18, 18);
						success &= en0Sprites[spriteIndex].fillRegion(false, 3, 6, 8, 18, 18);
						success &= en0Sprites[spriteIndex].fillRegion(false, 4, 6, 8, 18, 18);
						success &= en0Sprites[spriteIndex].fillRegion(false, 5, 6, 8, 18, 18);
						success &= en0Sprites[spriteIndex].fillRegion(false, 6, 6, 8, 18, 18);
						success &= en0Sprites[spriteIndex].fillRegion(false, 7, 6, 8, 18, 18);
						success &= en0Sprites[spriteIndex].fillRegion(false, 8, 6, 8, 18, 18);
						if(!success)
						{
							return false;
						}
						en0Sprites[spriteIndex].blocked = true;
						en0Sprites[spriteIndex].setSpeed(130);
						en0Sprites[spriteIndex].setStepX(270);
						en0Sprites[spriteIndex].setStepY(270);
						en0Sprites[spriteIndex].active = true;
						dataIndex++;
						spawnX = objectData[dataIndex];
						dataIndex++;
						spawnY = objectData[dataIndex];
						en0Sprites[spriteIndex].setX(spawnX * 100);
						en0Sprites[spriteIndex].setY(spawnY * 100);
						dataIndex++;
						int pathType = objectData[dataIndex];
						dataIndex++;
						int pathLength = objectData[dataIndex];
						success = EnemyController.register(objectCount - spriteCount, pathType, pathLength, en0Sprites[spriteIndex]);
						if(!success)
						{
							return false;
						}
						spriteCount--;
						stepCounter--;
					}
				}
				continue;
			}
			// Type 2 uses the EN1 grid with steps of 270.
			case 2:
			{
				dataIndex++;
				int groupSize;
				if((groupSize = objectData[dataIndex]) > 0)
				{
					en1Sprites = new Walker[groupSize];
					stepCounter = en1Sprites.length;
					while(stepCounter > 0)
					{
						spriteIndex = en1Sprites.length - stepCounter;
						en1Sprites[spriteIndex] = Walker.create(en1Grid, 0, 0);
						if(en1Sprites[spriteIndex] == null)
						{
							return false;
						}
						success = en1Sprites[spriteIndex].fillRegion(false, 0, 6, 8, 18, 18);
						success &= en1Sprites[spriteIndex].fillRegion(false, 1, 6, 8, 18, 18);
						success &= en1Sprites[spriteIndex].fillRegion(false, 2, 6, 8, 18, 18);
						success &= en1Sprites[spriteIndex].fillRegion(false, 3, 6, 8, 18, 18);
						success &= en1Sprites[spriteIndex].fillRegion(false, 4, 6, 8, 18, 18);
						success &= en1Sprites[spriteIndex].fillRegion(false, 5, 6, 8, 18, 18);
						success &= en1Sprites[spriteIndex].fillRegion(false, 6, 6, 8, 18, 18);
						success &= en1Sprites[spriteIndex].fillRegion(false, 7, 6, 8, 18, 18);
						success &= en1Sprites[spriteIndex].fillRegion(false, 8, 6, 8, 18, 18);
						if(!success)
						{
							return false;
						}
						en1Sprites[spriteIndex].blocked = true;
						en1Sprites[spriteIndex].setSpeed(130);
						en1Sprites[spriteIndex].setStepX(270);
						en1Sprites[spriteIndex].setStepY(270);
						en1Sprites[spriteIndex].active = true;
						dataIndex++;
						spawnX = objectData[dataIndex];
						dataIndex++;
						spawnY = objectData[dataIndex];
						en1Sprites[spriteIndex].setX(spawnX * 100);
						en1Sprites[spriteIndex].setY(spawnY * 100);
						dataIndex++;
						int pathType = objectData[dataIndex];
						dataIndex++;
						int pathLength = objectData[dataIndex];
						success = EnemyController.register(objectCount - spriteCount, pathType, pathLength, en1Sprites[spriteIndex]);
						if(!success)
						{
							return false;
						}
						spriteCount--;
						stepCounter--;
					}
				}
				continue;
			}
			// Type 3 uses the scene grid sceneEnemyGrid with seven indices, and its stepY of 540 is
			// twice its stepX.
			case 3:
			{
				dataIndex++;
				int groupSize;
				if((groupSize = objectData[dataIndex]) > 0)
				{
					sceneEnemySprites = new Walker[groupSize];
					stepCounter = sceneEnemySprites.length;
					while(stepCounter > 0)
					{
						spriteIndex = sceneEnemySprites.length - stepCounter;
						sceneEnemySprites[spriteIndex] = Walker.create(sceneEnemyGrid, 0, 0);
						if(sceneEnemySprites[spriteIndex] == null)
						{
							return false;
						}
						success = sceneEnemySprites[spriteIndex].fillRegion(false, 0, 6, 8, 18, 18);
						success &= sceneEnemySprites[spriteIndex].fillRegion(false, 1, 6, 8, 18, 18);
						success &= sceneEnemySprites[spriteIndex].fillRegion(false, 2, 6, 8, 18, 18);
						success &= sceneEnemySprites[spriteIndex].fillRegion(false, 3, 6, 8, 18, 18);
						success &= sceneEnemySprites[spriteIndex].fillRegion(false, 4, 6, 8, 18, 18);
						success &= sceneEnemySprites[spriteIndex].fillRegion(false, 5, 6, 8, 18, 18);
						success &= sceneEnemySprites[spriteIndex].fillRegion(false, 6, 6, 8, 18, 18);
						if(!success)
						{
							return false;
						}
						sceneEnemySprites[spriteIndex].blocked = true;
						sceneEnemySprites[spriteIndex].setSpeed(130);
						sceneEnemySprites[spriteIndex].setStepX(270);
						sceneEnemySprites[spriteIndex].setStepY(540);
						sceneEnemySprites[spriteIndex].active = true;
						dataIndex++;
						spawnX = objectData[dataIndex];
						dataIndex++;
						spawnY = objectData[dataIndex];
						sceneEnemySprites[spriteIndex].setX(spawnX * 100);
						sceneEnemySprites[spriteIndex].setY(spawnY * 100);
						dataIndex++;
						int pathType = objectData[dataIndex];
						dataIndex++;
						int pathLength = objectData[dataIndex];
						success = EnemyController.register(objectCount - spriteCount, pathType, pathLength, sceneEnemySprites[spriteIndex]);
						if(!success)
						{
							return false;
						}
						spriteCount--;
						stepCounter--;
					}
				}
				continue;
			}
			// Type 4 uses the TBE grid with three indices, arguments (8, 8, 30, 30) and steps of
			// 360.
			case 4:
			{
				dataIndex++;
				int groupSize;
				if((groupSize = objectData[dataIndex]) > 0)
				{
					tbeSprites = new Walker[groupSize];
					stepCounter = tbeSprites.length;
					while(stepCounter > 0)
					{
						spriteIndex = tbeSprites.length - stepCounter;
						tbeSprites[spriteIndex] = Walker.create(tbeGrid, 0, 0);
						if(tbeSprites[spriteIndex] == null)
						{
							return false;
						}
						success = tbeSprites[spriteIndex].fillRegion(false, 0, 8, 8, 30, 30);
						success &= tbeSprites[spriteIndex].fillRegion(false, 1, 8, 8, 30, 30);
						success &= tbeSprites[spriteIndex].fillRegion(false, 2, 8, 8, 30, 30);
						if(!success)
						{
							return false;
						}
						tbeSprites[spriteIndex].blocked = true;
						tbeSprites[spriteIndex].setSpeed(130);
						tbeSprites[spriteIndex].setStepX(360);
						tbeSprites[spriteIndex].setStepY(360);
						tbeSprites[spriteIndex].active = true;
						dataIndex++;
						spawnX = objectData[dataIndex];
						dataIndex++;
						spawnY = objectData[dataIndex];
						tbeSprites[spriteIndex].setX(spawnX * 100);
						tbeSprites[spriteIndex].setY(spawnY * 100);
						dataIndex++;
						int pathType = objectData[dataIndex];
						dataIndex++;
						int pathLength = objectData[dataIndex];
						success = EnemyController.register(objectCount - spriteCount, pathType, pathLength, tbeSprites[spriteIndex]);
						if(!success)
						{
							return false;
						}
						spriteCount--;
						stepCounter--;
					}
				}
				continue;
			}
			// Type 5 uses TEL indices 0 to 2 with both steps 0.
			case 5:
			{
				dataIndex++;
				int groupSize;
				if((groupSize = objectData[dataIndex]) > 0)
				{
					tel0To2Sprites = new Walker[groupSize];
					stepCounter = tel0To2Sprites.length;
					while(stepCounter > 0)
					{
						spriteIndex = tel0To2Sprites.length - stepCounter;
						tel0To2Sprites[spriteIndex] = Walker.create(telGrid, 0, 0);
						if(tel0To2Sprites[spriteIndex] == null)
						{
							return false;
						}
						success = tel0To2Sprites[spriteIndex].fillRegion(false, 0, 0, 0, 16, 42);
						success &= tel0To2Sprites[spriteIndex].fillRegion(false, 1, 0, 0, 16, 42);
						success &= tel0To2Sprites[spriteIndex].fillRegion(false, 2, 0, 0, 16, 42);
						if(!success)
						{
							return false;
						}
						tel0To2Sprites[spriteIndex].blocked = true;
						tel0To2Sprites[spriteIndex].setSpeed(130);
						tel0To2Sprites[spriteIndex].setStepX(0);
						tel0To2Sprites[spriteIndex].setStepY(0);
						// setCursor sets the starting frame; a failure aborts the load like the
						// other builder checks.
						success = tel0To2Sprites[spriteIndex].setCursor(0);
						if(!success)
						{
							return false;
						}
						tel0To2Sprites[spriteIndex].active = true;
						dataIndex++;
						spawnX = objectData[dataIndex];
						dataIndex++;
						spawnY = objectData[dataIndex];
						tel0To2Sprites[spriteIndex].setX(spawnX * 100);
						tel0To2Sprites[spriteIndex].setY(spawnY * 100);
						dataIndex++;
						int pathType = objectData[dataIndex];
						dataIndex++;
						int pathLength = objectData[dataIndex];
						success = EnemyController.register(objectCount - spriteCount, pathType, pathLength, tel0To2Sprites[spriteIndex]);
						if(!success)
						{
							return false;
						}
						spriteCount--;
						stepCounter--;
					}
				}
				continue;
			}
			// Type 6 uses TEL indices 3 to 5 and starts on frame 3.
			case 6:
			{
				dataIndex++;
				int groupSize;
				if((groupSize = objectData[dataIndex]) > 0)
				{
					tel3To5Sprites = new Walker[groupSize];
					stepCounter = tel3To5Sprites.length;
					while(stepCounter > 0)
					{
						spriteIndex = tel3To5Sprites.length - stepCounter;
						tel3To5Sprites[spriteIndex] = Walker.create(telGrid, 0, 0);
						if(tel3To5Sprites[spriteIndex] == null)
						{
							return false;
						}
						success &= tel3To5Sprites[spriteIndex].fillRegion(false, 3, 0, 6, 16, 42);
						success &= tel3To5Sprites[spriteIndex].fillRegion(false, 4, 0, 6, 16, 42);
						success &= tel3To5Sprites[spriteIndex].fillRegion(false, 5, 0, 6, 16, 42);
						if(!success)
						{
							return false;
						}
						tel3To5Sprites[spriteIndex].blocked = true;
						tel3To5Sprites[spriteIndex].setSpeed(130);
						tel3To5Sprites[spriteIndex].setStepX(0);
						tel3To5Sprites[spriteIndex].setStepY(0);
						success = tel3To5Sprites[spriteIndex].setCursor(3);
						if(!success)
						{
							return false;
						}
						tel3To5Sprites[spriteIndex].active = true;
						dataIndex++;
						spawnX = objectData[dataIndex];
						dataIndex++;
						spawnY = objectData[dataIndex];
						tel3To5Sprites[spriteIndex].setX(spawnX * 100);
						tel3To5Sprites[spriteIndex].setY(spawnY * 100);
						dataIndex++;
						int pathType = objectData[dataIndex];
						dataIndex++;
						int pathLength = objectData[dataIndex];
						success = EnemyController.register(objectCount - spriteCount, pathType, pathLength, tel3To5Sprites[spriteIndex]);
						if(!success)
						{
							return false;
						}
						spriteCount--;
						stepCounter--;
					}
				}
				continue;
			}
			// Type 7 uses TFL indices 1 to 3, each with different arguments, and starts on frame
			// 0.
			case 7:
			{
				dataIndex++;
				int groupSize;
				if((groupSize = objectData[dataIndex]) > 0)
				{
					tfl1To3Sprites = new Walker[groupSize];
					stepCounter = tfl1To3Sprites.length;
					while(stepCounter > 0)
					{
						spriteIndex = tfl1To3Sprites.length - stepCounter;
						tfl1To3Sprites[spriteIndex] = Walker.create(tflGrid, 0, 0);
						if(tfl1To3Sprites[spriteIndex] == null)
						{
							return false;
						}
						success = tfl1To3Sprites[spriteIndex].fillRegion(false, 1, 3, 32, 10, 12);
						success &= tfl1To3Sprites[spriteIndex].fillRegion(false, 2, 3, 16, 10, 28);
						success &= tfl1To3Sprites[spriteIndex].fillRegion(false, 3, 3, 0, 10, 44);
						if(!success)
						{
							return false;
						}
						tfl1To3Sprites[spriteIndex].blocked = true;
						tfl1To3Sprites[spriteIndex].setSpeed(130);
						tfl1To3Sprites[spriteIndex].setStepX(0);
						tfl1To3Sprites[spriteIndex].setStepY(0);
						success = tfl1To3Sprites[spriteIndex].setCursor(0);
						if(!success)
						{
							return false;
						}
						tfl1To3Sprites[spriteIndex].active = true;
						dataIndex++;
						spawnX = objectData[dataIndex];
						dataIndex++;
						spawnY = objectData[dataIndex];
						tfl1To3Sprites[spriteIndex].setX(spawnX * 100);
						tfl1To3Sprites[spriteIndex].setY(spawnY * 100);
						dataIndex++;
						int pathType = objectData[dataIndex];
						dataIndex++;
						int pathLength = objectData[dataIndex];
						success = EnemyController.register(objectCount - spriteCount, pathType, pathLength, tfl1To3Sprites[spriteIndex]);
						if(!success)
						{
							return false;
						}
						spriteCount--;
						stepCounter--;
					}
				}
				continue;
			}
			// Type 8 uses TFL indices 5 to 7 and starts on frame 4.
			case 8:
			{
				dataIndex++;
				int groupSize;
				if((groupSize = objectData[dataIndex]) > 0)
				{
					tfl5To7Sprites = new Walker[groupSize];
					stepCounter = tfl5To7Sprites.length;
					while(stepCounter > 0)
					{
						spriteIndex = tfl5To7Sprites.length - stepCounter;
						tfl5To7Sprites[spriteIndex] = Walker.create(tflGrid, 0, 0);
						if(tfl5To7Sprites[spriteIndex] == null)
						{
							return false;
						}
						success = tfl5To7Sprites[spriteIndex].fillRegion(false, 5, 3, 4, 10, 12);
						success &= tfl5To7Sprites[spriteIndex].fillRegion(false, 6, 3, 4, 10, 28);
						success &= tfl5To7Sprites[spriteIndex].fillRegion(false, 7, 3, 4, 10, 44);
						if(!success)
						{
							return false;
						}
						tfl5To7Sprites[spriteIndex].blocked = true;
						tfl5To7Sprites[spriteIndex].setSpeed(130);
						tfl5To7Sprites[spriteIndex].setStepX(0);
						tfl5To7Sprites[spriteIndex].setStepY(0);
						success = tfl5To7Sprites[spriteIndex].setCursor(4);
						if(!success)
						{
							return false;
						}
						tfl5To7Sprites[spriteIndex].active = true;
						dataIndex++;
						spawnX = objectData[dataIndex];
						dataIndex++;
						spawnY = objectData[dataIndex];
						tfl5To7Sprites[spriteIndex].setX(spawnX * 100);
						tfl5To7Sprites[spriteIndex].setY(spawnY * 100);
						dataIndex++;
						int pathType = objectData[dataIndex];
						dataIndex++;
						int pathLength = objectData[dataIndex];
						success = EnemyController.register(objectCount - spriteCount, pathType, pathLength, tfl5To7Sprites[spriteIndex]);
						if(!success)
						{
							return false;
						}
						spriteCount--;
						stepCounter--;
					}
				}
				continue;
			}
			// An unknown type consumes only its own value, so the next value is read as a type.
			default:
				continue;
			}
		}
		return true;
	}

	/**
	 * Returns the recorded loader thread, or null before any load or after the last one finished.
	 */
	public static ResourceTracker getLoadThread()
	{
		return loadThread;
	}
	
	/**
	 * Returns the owner that initGameData set on the given instance.
	 */
	public static GameResources getOwner(GameResources resources)
	{
		return resources.owner;
	}
	
	/**
	 * Lets code outside the class run the private loadGameResource once for the instance's current
	 * state.
	 */
	public static boolean runLoadGameResource(GameResources resources)
	{
		return resources.loadGameResource();
	}
}
