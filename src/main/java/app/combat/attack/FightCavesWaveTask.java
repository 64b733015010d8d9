package app.combat.attack;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireFightCavesConfig;
import gg.normetro.minigames.SquireFightCavesPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@TaskDesc(name = "wave 1 to 6 Task", priority = 10)
public class FightCavesWaveTask extends Task
{
	private static String[] strings;
	private final AttackChecker waveState;
	private final CombatHelper helper;
	private static int[] constants;
	private final SquireFightCavesConfig config;

	static
	{
		initConstants();
		initStrings();
	}

	private static boolean isLessThan( int i,  int i1)
	{
		return i < i1;
	}

	@Inject
	public FightCavesWaveTask( final AttackChecker waveState,  final SquireFightCavesConfig config,  final CombatHelper helper)
	{
		this.waveState = waveState;
		this.config = config;
		this.helper = helper;
	}

	@Override
	public boolean run()
	{
		if (!isLessOrEqual(AttackChecker.getWave(), constants[0]))
		{
			return constants[1] != 0;
		}
		if ( isZero(Static.getClient().isInInstancedRegion() ? 1 : 0) )
		{
			return constants[1] != 0;
		}

		SquireFightCavesPlugin.taskActive = constants[2] != 0;
		NPC nearest = NPCs.getNearest( (NPC npc) ->
										(isNotEqual(npc.getId(), constants[10]) &&
											!isEqual(npc.getId(), constants[11]) ||
											!isZero(npc.isDead() ? 1 : 0) ?
									constants[1] :
									constants[2]) != 0 );

		NPC nearest1 = NPCs.getNearest( (NPC npc) ->
										(isNotEqual(npc.getId(), constants[8]) &&
											!isEqual(npc.getId(), constants[9]) ||
											!isZero(npc.isDead() ? 1 : 0) ?
									constants[1] :
									constants[2]) != 0 );

		NPC nearest2 = NPCs.getNearest( (NPC npc) ->
										(isEqual(npc.getId(), constants[7]) &&
												isZero(npc.isDead() ? 1 : 0) ?
										constants[2] :
										constants[1]) != 0 );

		// The first target may be attacked even while fighting something else; the others only when idle
		if (isNotNull(nearest) && (!isNotNull(Players.getLocal().getInteracting())
			|| isNotNull(Players.getLocal().getInteracting())
			&& !nearest.getName().equals(Players.getLocal().getInteracting().getName()))
			&& isZero(nearest.isDead() ? 1 : 0) )
		{
			SquireFightCavesPlugin.status = strings[constants[1]];
			nearest.interact(strings[constants[2]]);
			return constants[1] != 0;
		}
		else if (isNotNull(nearest2) && isNull(Players.getLocal().getInteracting())
				&& isZero(nearest2.isDead() ? 1 : 0) )
		{
			SquireFightCavesPlugin.status = strings[constants[3]];
			nearest2.interact(strings[constants[4]]);
			return constants[1] != 0;
		}
		else if (isNotNull(nearest1) && isNull(Players.getLocal().getInteracting())
				&& isZero(nearest1.isDead() ? 1 : 0) )
		{
			SquireFightCavesPlugin.status = strings[constants[5]];
			nearest1.interact(strings[constants[6]]);
			return constants[1] != 0;
		}
		return constants[1] != 0;
	}

	private static void initConstants()
	{
		constants = new int[13];
		constants[0] = 0xd5 ^ 0x81 ^ (0x5c ^ 0xe);
		constants[1] = (0xb ^ 0x4c) & ~(0x38 ^ 0x7f);
		constants[2] = " ".length();
		constants[3] = "  ".length();
		constants[4] = "   ".length();
		constants[5] = 0xb7 ^ 0xb8 ^ (0xb9 ^ 0xb2);
		constants[6] = 0x15 ^ 0x10;
		constants[7] = -(~0x3038 & 0x717e) & (~0x2008 & 0x6d7d);
		constants[8] = ~0x7000 & 0x7c2e;
		constants[9] = ~0x7390 & 0x7fbf;
		constants[10] = -(~0x205c & 0x70de) & (~0x340 & 0x5fed);
		constants[11] = ~0x292 & 0xebf;
		constants[12] = 0xb2 ^ 0xba;
	}

	private static String decodeXorString( String encoded,  String key)
	{
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[1];
		char[] cs = encoded.toCharArray();
		int length = cs.length;
		int i = constants[1];
		while (isLessThan(i, length))
		{
			char c = cs[i];
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			i++;
			"".length();
			if (((0x5c ^ 3) & ~(0xe3 ^ 0xbc)) != 0)
			{
				return null;
			}
		}
		return String.valueOf(result);
	}

	private static boolean isNotNull( Object o)
	{
		return o != null;
	}

	private static boolean isZero( int i)
	{
		return i == 0;
	}

	private static boolean isLessOrEqual( int i,  int i1)
	{
		return i <= i1;
	}

	private static boolean isNotSame( Object o,  Object o1)
	{
		return o != o1;
	}

	private static boolean isNotEqual( int i,  int i1)
	{
		return i != i1;
	}

	private static boolean isEqual( int i,  int i1)
	{
		return i == i1;
	}

	private static void initStrings()
	{
		strings = new String[constants[0]];
		strings[constants[1]] = decodeXorString("", "");
		strings[constants[2]] = decryptDes("", "");
		strings[constants[3]] = decryptFullDigestKey("", "");
		strings[constants[4]] = decryptDes("", "");
		strings[constants[5]] = decryptFullDigestKey("", "");
		strings[constants[6]] = decodeXorString("", "");
	}

	private static String decryptFullDigestKey( String encrypted,  String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNull( Object o)
	{
		return o == null;
	}

	private static String decryptDes( String encrypted,  String key)
	{
		try
		{
			SecretKeySpec keySpec =
					new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)), constants[12]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

}
